package com.allenex.syrefen.web

import android.annotation.SuppressLint
import android.content.Context
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import com.allenex.syrefen.services.web.page.WebPageParams
import com.allenex.syrefen.ui.common.widget.Toolbar
import com.allenex.syrefen.ui.resources.Callbacks.BackPressHandler

/**
 * A web page under a toolbar with its title, a menu button and a close action. Back walks the
 * page's own history first.
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class WebPageView(context: Context, params: WebPageParams, private val screen: WebScreen) :
        LinearLayout(context), BackPressHandler {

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
            // Links open inside the page instead of leaving for a browser.
            webViewClient = WebViewClient()
            loadUrl(params.url)
        }
    }

    override fun onBackPressed() = webView.canGoBack().also { if (it) webView.goBack() }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        webView.stopLoading()
    }
}
