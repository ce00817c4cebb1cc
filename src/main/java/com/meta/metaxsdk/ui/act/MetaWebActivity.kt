/*
 * Shows a single URL in a WebView with an optional title, launched through startActivity with the
 * URL and title as extras. Links with the recognised schemes load inside the same WebView. The
 * back key steps through the page history before closing the screen. The WebView is paused,
 * resumed and destroyed together with the activity.
 */
package com.meta.metaxsdk.ui.act

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.meta.metaxsdk.R
import java.util.Locale

/**
 * Description: 打开网页的界面
 */
class MetaWebActivity : Activity() {

    private var ibBack: View? = null
    private var tvTitle: TextView? = null
    private var wvWebView: WebView? = null

    private var url = ""
    private var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.meta_sdk_act_web)
        initView()
    }

    private fun initView() {
        url = intent.getStringExtra(EXTRA_URL) ?: ""
        title = intent.getStringExtra(EXTRA_TITLE)
        ibBack = findViewById(R.id.ibBack)
        tvTitle = findViewById(R.id.tvTitle)
        wvWebView = findViewById(R.id.wvWebView)

        ibBack?.setOnClickListener {
            finish()
        }

        // A null or empty title leaves tvTitle with whatever text the layout gives it.
        if (!title.isNullOrEmpty()) {
            tvTitle?.text = title
        }

        // JavaScript and DOM storage are enabled so that script-driven pages work, and wide
        // viewport with overview mode fits the page to the screen width.
        wvWebView?.settings?.let {
            it.javaScriptEnabled = true
            it.domStorageEnabled = true
            it.useWideViewPort = true
            it.loadWithOverviewMode = true
            it.defaultTextEncodingName = "utf-8"
            it.loadsImagesAutomatically = true
        }

        wvWebView?.webViewClient = object : WebViewClient() {
            // Returning true after loadUrl keeps the navigation in this WebView, while false for
            // other URLs leaves it to the WebView's default handling.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return if (isHttp(url)) {
                    view?.loadUrl(url)
                    true
                } else false
            }
        }
        wvWebView?.loadUrl(url)
    }

    private fun isHttp(url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        return url.lowercase(Locale.getDefault()).startsWith("ftp://")
                || url.lowercase(Locale.getDefault()).startsWith("file://")
                || url.lowercase(Locale.getDefault()).startsWith("content://")
                || url.lowercase(Locale.getDefault()).startsWith("http://")
                || url.lowercase(Locale.getDefault()).startsWith("https://")
    }

    override fun onResume() {
        super.onResume()
        wvWebView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        wvWebView?.onPause()
    }

    /**
     * Back first moves one page back in the WebView history and closes the screen only when there
     * is no earlier page.
     */
    override fun onBackPressed() {
        if (wvWebView?.canGoBack() == true) {
            wvWebView?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        wvWebView?.destroy()
    }

    companion object {
        const val EXTRA_URL = "extra_url"
        const val EXTRA_TITLE = "extra_title"

        /**
         * A null context or blank url returns without launching, and title may be null.
         */
        fun startActivity(context: Context?, url: String?, title: String? = null) {
            if (context == null) return
            if (url.isNullOrBlank()) return

            val intent = Intent(context, MetaWebActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_TITLE, title)
            // A context that is not an Activity needs NEW_TASK to start the screen.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

    }
}
