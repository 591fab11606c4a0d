/*
 * Shows a question's text as HTML in a full-size child view. The constructor asks the subclass for
 * that view and adds it, and setQuestion passes the subclass's HTML and after-load script to the
 * view's loadContent.
 */
package jp.co.renmeto.quiz_kit.challenge.html

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * 問題文を HTML で表示する View 。
 * サブクラスが本文 HTML ・読み込み後のスクリプト・表示に使う [HTMLContentView] を決める。
 */
abstract class HTMLQuestionDescriptionView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    /**
     * Set while the base class is being built, before any subclass field is initialized, so
     * createExtraDescriptionView must not rely on the subclass's own state.
     */
    private val contentView: HTMLContentView = createExtraDescriptionView(context)

    init {
        addView(contentView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** 問題 [question] の本文を表示する */
    fun setQuestion(question: Question) {
        contentView.loadContent(buildQuestionHtml(question), getExtraDescriptionScript(question))
    }

    /** 本文を表示する View を作る */
    protected abstract fun createExtraDescriptionView(context: Context): HTMLContentView

    /** 問題の本文 HTML */
    protected abstract fun buildQuestionHtml(question: Question): String

    /** 本文の読み込み後に実行するスクリプト */
    protected abstract fun getExtraDescriptionScript(question: Question): String
}
