/*
 * A minimal in-app browser: jump packs url and title into an Intent, and onCreate makes a WebView
 * the whole content and loads that url.
 */
package com.melrodor.forum.webviewlibrary

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

/**
 * The app's webview screen: loads the "url" extra.
 */
class SystemWebviewActivity : AppCompatActivity() {

    /**
     * Nothing is kept across recreation such as rotation: each onCreate builds a fresh WebView and
     * loads the url again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        title = intent.getStringExtra("title")
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    companion object {
        /**
         * Opens url, with title over it when given. The other options belong to the full browser
         * (share menu, title bar, zoom, request code, source) and this screen does not read them.
         */
        @JvmStatic
        fun jump(context: Context, url: String?, title: String = "", showShare: Boolean = false, hideTitleBar: Boolean = false,
                 supportZoom: Boolean = true, requestCode: Int = 0, fromPush: Boolean = false, from: String = "") {
            context.startActivity(Intent(context, SystemWebviewActivity::class.java).putExtra("url", url).putExtra("title", title))
        }
    }
}
