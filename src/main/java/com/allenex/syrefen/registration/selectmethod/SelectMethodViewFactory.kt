package com.allenex.syrefen.registration.selectmethod

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.api.mobile.entities.ProfileSearchItem
import com.allenex.syrefen.registration.R
import com.allenex.syrefen.registration.common.AuthInfo
import com.allenex.syrefen.registration.common.AuthRouter
import com.allenex.syrefen.registration.common.AuthRouterAdapter
import com.allenex.syrefen.registration.common.AuthToolbarView
import com.allenex.syrefen.registration.common.ToolbarPresenter
import com.allenex.syrefen.registration.selectmethod.social.SocialAuthModel
import com.allenex.syrefen.registration.selectmethod.social.SocialAuthPresenterImpl
import com.allenex.syrefen.registration.selectmethod.social.SocialAuthView
import com.allenex.syrefen.registration.selectmethod.social.SocialLoginListener
import com.allenex.syrefen.services.event.EventService
import com.allenex.syrefen.ui.common.widget.NavigationPresenter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers

/** Where the select-method screen leads. */
interface SelectMethodCallbacks {
    /** Goes on to the event without signing in (offered while joining it). */
    fun onContinueToMenu()

    fun onAttendeesFound(name: String, items: List<ProfileSearchItem>)

    /** Nobody of the event has the name: it is entered in full on the next screen. */
    fun onNameEntered(name: String)
}

/**
 * The select-method screen: the attendee types their name and is looked up among the open event's
 * attendees, or signs in with a social service that the event offers.
 */
class SelectMethodViewFactory(private val events: EventService, private val api: UserApi) {

    /** The attendees of the open event whose name holds [name] (trimmed; two letters at least). */
    fun search(name: String): Single<List<ProfileSearchItem>> = events.currentEventMaybe().toSingle()
            .flatMap { api.searchProfiles(it.getId(), name.trim()) }

    fun create(context: Context, info: AuthInfo, toolbar: ToolbarPresenter, badge: NavigationPresenter,
               callbacks: SelectMethodCallbacks, router: AuthRouter): View = object : LinearLayout(context) {
        private var search = Disposables.disposed()
        private val nameInput: EditText
        private val errorView: TextView
        private val searchButton: View

        init {
            orientation = VERTICAL
            inflate(context, R.layout.auth_select_method_view, this)
            findViewById<AuthToolbarView>(R.id.authSelectMethodToolbar).setPresenter(toolbar)
            nameInput = findViewById(R.id.authSelectMethodName)
            errorView = findViewById(R.id.authSelectMethodError)
            searchButton = findViewById(R.id.authSelectMethodSearch)
            searchButton.setOnClickListener { onSearch() }
            findViewById<View>(R.id.authSelectMethodContinue).apply {
                visibility = if (info.isOnboarding) VISIBLE else GONE
                setOnClickListener { AuthRouterAdapter.skip(callbacks::onContinueToMenu) }
            }
            // A social sign-in ends the flow as the PIN does; a failed one gives the buttons back.
            val social = findViewById<SocialAuthView>(R.id.authSelectMethodSocial)
            social.setPresenter(SocialAuthPresenterImpl(SocialAuthModel(context, SocialLoginListener(
                    { AuthRouterAdapter(info.source, router).onAuthorized() },
                    { social.isEnabled = true; errorView.visibility = VISIBLE }))))
        }

        private fun onSearch() {
            val name = nameInput.text.toString().trim()
            if (name.length < 2) return
            searchButton.isEnabled = false
            errorView.visibility = GONE
            search = search(name)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { searchButton.isEnabled = true }
                    .subscribe({ items ->
                        if (items.isEmpty()) callbacks.onNameEntered(name) else callbacks.onAttendeesFound(name, items)
                    }, { errorView.visibility = VISIBLE })
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            findViewById<AuthToolbarView>(R.id.authSelectMethodToolbar).setNavigationPresenter(badge)
        }

        override fun onDetachedFromWindow() {
            search.dispose()
            badge.unbind()
            super.onDetachedFromWindow()
        }
    }
}
