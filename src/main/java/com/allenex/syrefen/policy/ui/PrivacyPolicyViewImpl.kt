/*
 * Builds the privacy policy screen. The accept text loads from PrivacyPolicy and shows as HTML
 * with tappable links, and the accept button calls PrivacyPolicy.accept and then the caller's
 * callback.
 */
package com.allenex.syrefen.policy.ui

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.allenex.syrefen.policy.domain.PrivacyPolicy
import com.allenex.syrefen.resources.R
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.core.KoinComponent
import org.koin.core.inject

class PrivacyPolicyViewImpl : PrivacyPolicyView, KoinComponent {

    private val policy: PrivacyPolicy by inject()

    override fun create(context: Context, eventId: Long, onAccepted: () -> Unit): View {
        val view = LayoutInflater.from(context).inflate(R.layout.privacy_policy_view, null)
        val text = view.findViewById<TextView>(R.id.privacy_policy_text)
        // Needed for links in the HTML text to respond to taps.
        text.movementMethod = LinkMovementMethod.getInstance()
        val acceptText = policy.getAcceptText(context.resources, eventId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { html -> text.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY) }
        // The text subscription is disposed when the view leaves the window, so a late result no
        // longer sets the text.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = Unit
            override fun onViewDetachedFromWindow(v: View) = acceptText.dispose()
        })
        view.findViewById<View>(R.id.privacy_policy_accept).setOnClickListener {
            // The policy is accepted before onAccepted runs.
            policy.accept()
            onAccepted()
        }
        return view
    }
}
