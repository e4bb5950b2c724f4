package com.allenex.syrefen.web

import android.annotation.SuppressLint
import android.content.Context
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import com.allenex.syrefen.services.web.WebArchives
import com.allenex.syrefen.services.web.page.WebPageParams
import com.allenex.syrefen.ui.common.widget.Toolbar
import com.allenex.syrefen.ui.resources.Callbacks.BackPressHandler
import com.allenex.syrefen.ui.resources.NavigationHelpers.ActivityLauncher.ActivityServiceView
import com.allenex.syrefen.web.js.JsImagePicker
import android.content.Intent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.io.File

/**
 * A web page under a toolbar with its title, a menu button and a close action. Back walks the
 * page's own history first. A page whose archive the event bundles opens from its unpacked folder.
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class WebPageView(context: Context, params: WebPageParams, private val screen: WebScreen) :
        LinearLayout(context), BackPressHandler, ActivityServiceView, KoinComponent {

    private val archives: WebArchives by inject()

    val webView: WebView

    init {
        orientation = VERTICAL
        inflate(context, R.layout.v_web, this)
        findViewById<Toolbar>(R.id.web_toolbar).run {
            title = params.title
            setNavigationIcon(R.drawable.web_icon_menu)
            setNavigationContentDescription(R.string.web_menu)
            setNavigationOnClickListener { screen.showMenu() }
            menu.add(R.string.web_close).setIcon(R.drawable.web_icon_close)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener { screen.close(); true }
        }
        webView = findViewById<WebView>(R.id.web_view).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.allowFileAccess = true
            // Links open inside the page instead of leaving for a browser.
            webViewClient = WebViewClient()
        }
    }

    /** The page's scripts pick and upload images through it. */
    private val imagePicker = JsImagePicker(context, webView).also { webView.addJavascriptInterface(it, it.name) }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
            imagePicker.onActivityResult(requestCode, resultCode, data)

    // Without a bundled archive for the url the page is loaded from the web.
    private val loading = archives.unpacked(params.url)
            .map { "file://" + File(it, "index.html").path }
            .onErrorReturnItem(params.url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { url -> webView.loadUrl(url) }

    override fun onBackPressed() = webView.canGoBack().also { if (it) webView.goBack() }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        loading.dispose()
        imagePicker.dispose()
        webView.stopLoading()
    }
}
