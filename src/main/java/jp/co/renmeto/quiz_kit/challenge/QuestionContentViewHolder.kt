/*
 * Base holder for the question area of a challenge screen. It inflates the given layout against
 * the activity's view, finds an optional HTML description view and a choices view, and tracks
 * whether an answer was sent for the current question. showQuestion is the main path: it clears
 * that flag, refreshes the index, fills the description, lets the subclass build its UI, passes
 * the challenge to the optional controller, and last calls challengeActivity.startQuestion().
 * Subclasses supply the result presenter, the index display and the per-question UI.
 */
package jp.co.renmeto.quiz_kit.challenge

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import jp.co.renmeto.quiz_kit.challenge.html.HTMLQuestionDescriptionView
import jp.co.renmeto.quiz_kit.model.challenge.Challenge
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserChoice

/**
 * 出題コンテンツ (問題文と回答 UI) の View を持つ ViewHolder 。
 *
 * @param layoutResID 出題コンテンツのレイアウト
 * @param descriptionViewID 問題文 ([HTMLQuestionDescriptionView]) の ID 。 無ければ 0
 * @param choicesViewID 回答 UI の ID 。 [setTouchEnabled] の対象。 0 ならコンテンツ全体
 */
abstract class QuestionContentViewHolder(
    val challengeActivity: ChallengeActivity,
    layoutResID: Int,
    descriptionViewID: Int,
    choicesViewID: Int
) {
    /** 出題コンテンツのルート View */
    val view: ViewGroup = LayoutInflater.from(challengeActivity)
        .inflate(layoutResID, challengeActivity.view, false) as ViewGroup

    /**
     * A 0 ID skips the lookup. A non-zero ID the layout lacks gives null, and description updates
     * are then skipped.
     */
    private val descriptionView: HTMLQuestionDescriptionView? =
        if (descriptionViewID != 0) view.findViewById(descriptionViewID) else null

    /**
     * A non-zero choices ID must exist in the layout or the !! throws. With 0, setTouchEnabled
     * acts on the whole content view.
     */
    private val choicesView: View = if (choicesViewID != 0) view.findViewById<View>(choicesViewID)!! else view

    /** 問題を表示する部品 (音声認識など) 。 [setController] で設定される */
    var controller: QuestionPresenter? = null
        private set

    /** 現在の問題に回答を送ったら true */
    var isAnswerSubmitted: Boolean = false
        private set

    fun setController(controller: QuestionPresenter?) {
        this.controller = controller
    }

    fun setAnswerSubmitted(answerSubmitted: Boolean) {
        isAnswerSubmitted = answerSubmitted
    }

    fun contentView(): View = view

    /**
     * Returns whatever getChallengeHandler returns; whether that is a new object each call depends
     * on the subclass.
     */
    fun createResultPresenter(): ChallengeResultPresenter = getChallengeHandler()

    /** 回答の結果を表示するもの */
    abstract fun getChallengeHandler(): ChallengeResultPresenter

    /** 問題番号の表示を更新する */
    abstract fun updateQuestionIndex(challenge: Challenge)

    /** 問題固有の UI を設定する */
    abstract fun setupQuestionContent(question: Question)

    /** 出題の開始前に呼ばれる */
    open fun prepare(challenge: Challenge) {
        updateQuestionIndex(challenge)
    }

    /** 現在の問題を表示し、出題を開始する */
    open fun showQuestion(challenge: Challenge) {
        val question = challenge.currentQuestion
        // The flag is cleared first, so setupQuestionContent and the controller already see the
        // new question as unanswered.
        setAnswerSubmitted(false)
        updateQuestionIndex(challenge)
        descriptionView?.setQuestion(question)
        setupQuestionContent(question)
        controller?.setQuestionWithChallenge(challenge)
        // startQuestion runs last, after the description, the subclass UI and the controller hold
        // the new question.
        challengeActivity.startQuestion()
    }

    open fun onQuestionStarted() {}

    open fun onAnswered(challenge: Challenge, userChoice: UserChoice) {
        setAnswerSubmitted(true)
    }

    /** 結果表示が終わったら、録音を止めて次の問題へ進む */
    open fun onResultFinished() {
        // Stopping first keeps a subclass's recording from running on into the next question.
        stopSpeechRecording()
        // Does nothing when the activity has no result view holder.
        challengeActivity.resultViewHolder?.showNextQuestion()
    }

    open fun onChallengeCompleted(challenge: Challenge) {
        stopSpeechRecording()
    }

    /** 録音を止める。サブクラスで録音を持つものが上書きする */
    open fun stopSpeechRecording() {}

    fun setTouchEnabled(enabled: Boolean) {
        // setEnabled does not pass down to child views, so when choicesView is a container its
        // children keep their own state.
        choicesView.isEnabled = enabled
    }
}
