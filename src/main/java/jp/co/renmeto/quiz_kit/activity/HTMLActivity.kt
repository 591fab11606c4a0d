/*
 * Full-screen web page screen that takes its title and URL from intent extras and loads the URL
 * into a WebView, with a footer banner and no background music. Subclasses adjust the WebView in
 * onPrepareWebView, reaching it through getWebView, before loading starts.
 */
package jp.co.renmeto.quiz_kit.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import jp.co.renmeto.quiz_kit.R

@SuppressLint("SetJavaScriptEnabled")
open class HTMLActivity : CommonActivity() {

    private var webView: WebView? = null

    override val layoutResID: Int
        get() = R.layout.qk_html

    override fun setObjectsOnCreate() {}

    override fun hasBanner(): Boolean = true

    override fun isPlayMusic(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent ?: return

        title = intent.getStringExtra("jp.co.renmeto.quiz_kit.title_name")

        // A missing URL extra becomes an empty string rather than null before loadUrl.
        val url = intent.getStringExtra("jp.co.renmeto.quiz_kit.url").orEmpty()
        val view = findViewById<WebView>(R.id.qk_html)!!
        webView = view
        // Subclasses configure the WebView here, through getWebView(), before the page load starts.
        onPrepareWebView()
        view.loadUrl(url)
        view.settings.javaScriptEnabled = true
    }

    /** 表示中の WebView */
    protected fun getWebView(): WebView? = webView

    /**
     * URL を読み込む前に呼ばれるフック。既定では何もしない。
     */
    protected open fun onPrepareWebView() {
    }
}
