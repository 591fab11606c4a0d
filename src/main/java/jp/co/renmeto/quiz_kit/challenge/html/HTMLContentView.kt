package jp.co.renmeto.quiz_kit.challenge.html

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * HTML の問題文を表示する WebView 。
 * 本文は assets の data_html を基準 URL として読み込むので、そこの css / js を参照できる。
 */
@SuppressLint("SetJavaScriptEnabled")
open class HTMLContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {

    /** head に加える HTML */
    private var extraHeadHTML: String = ""

    /** body の最後に加える HTML */
    private var extraBodyHTML: String = ""

    init {
        settings.javaScriptEnabled = true
    }

    /**
     * 本文の前後に加える HTML を設定する。
     * @param headHTML head に加える (スタイルシートやスクリプトの読み込み)
     * @param bodyHTML body の最後に加える
     */
    fun setExtraHTML(headHTML: String, bodyHTML: String) {
        extraHeadHTML = headHTML
        extraBodyHTML = bodyHTML
    }

    /**
     * [bodyHTML] を表示し、読み込み後に [script] を実行する。
     */
    fun loadContent(bodyHTML: String, script: String) {
        val html = "<!DOCTYPE html>\n<html><head>\n" +
                "<meta charset=\"utf-8\">\n" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n" +
                extraHeadHTML +
                "\n</head><body>\n" +
                bodyHTML +
                extraBodyHTML +
                "\n<script>\n" + script + "\n</script>\n" +
                "</body></html>"
        loadDataWithBaseURL(BASE_URL, html, "text/html", "utf-8", null)
    }

    companion object {
        /** 本文から参照する css / js の置き場所 */
        const val BASE_URL = "file:///android_asset/data_html/"
    }
}
