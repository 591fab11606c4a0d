/*
 * Shows or hides an optional effect view around each answer and reports result milestones to one
 * optional listener. Moving to the next question bypasses the listener and calls
 * challengeActivity.advanceQuestion() directly. With no effect view and no listener, every
 * visibility change and notification is skipped.
 */
package jp.co.renmeto.quiz_kit.challenge

import android.view.View

import jp.co.renmeto.quiz_kit.model.challenge.Challenge
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserChoice

/**
 * 回答ごとの結果表示を受け持ち、次の問題・出題結果へ進める。
 *
 * @param effectView 回答結果の演出 View 。 無ければ null
 */
open class QuestionResultViewHolder(
    val challengeActivity: ChallengeActivity,
    private val effectView: View?
) {
    /**
     * 結果表示の通知を受け取る。
     */
    interface QuestionResultListener {

        /** 結果表示から出題を抜ける */
        fun onResultExit(viewHolder: QuestionResultViewHolder)

        /** 結果表示が終わった */
        fun onResultFinished(viewHolder: QuestionResultViewHolder)

        /** 最後の問題まで終わった */
        fun onChallengeCompleted(viewHolder: QuestionResultViewHolder)

        /** 回答の結果を表示した */
        fun onResultShown(viewHolder: QuestionResultViewHolder)
    }

    private var listener: QuestionResultListener? = null

    fun setListener(listener: QuestionResultListener?) {
        this.listener = listener
    }

    fun resultView(): View? = effectView

    /** 出題の開始前に呼ばれる */
    open fun prepare(challenge: Challenge) {
        // INVISIBLE, not GONE, keeps the effect view's space in the layout, so showing it later
        // does not shift other views.
        effectView?.visibility = View.INVISIBLE
    }

    /** 問題を表示するときに呼ばれる */
    open fun prepareQuestion(challenge: Challenge, question: Question) {
        effectView?.visibility = View.INVISIBLE
    }

    /** 回答 [userChoice] の結果を表示する */
    open fun showAnswer(challenge: Challenge, userChoice: UserChoice) {
        effectView?.visibility = View.VISIBLE
        // The listener is told only after the effect view has been made visible.
        listener?.onResultShown(this)
    }

    /** 次の問題へ進む */
    fun showNextQuestion() {
        challengeActivity.advanceQuestion()
    }

    /** 出題を抜ける */
    fun exit() {
        listener?.onResultExit(this)
    }

    /** 出題の結果へ進む */
    fun showChallengeResult(challenge: Challenge) {
        listener?.onChallengeCompleted(this)
    }
}
