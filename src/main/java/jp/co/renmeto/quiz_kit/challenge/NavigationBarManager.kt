/*
 * Drives the challenge action bar as timer delegate and menu handler. It keeps one optional bar
 * button and shows it only while answering with no result shown. Up pauses the challenge, or
 * finishes the activity once the result is shown. Remaining seconds appear as the subtitle. Every
 * state change goes through setAnswering, whose invalidateOptionsMenu makes onPrepareOptionsMenu
 * reapply visibility.
 */
package jp.co.renmeto.quiz_kit.challenge

import android.view.Menu
import android.view.MenuItem

import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * 出題中のナビゲーションバー。戻るボタンで一時停止ダイアログを出し、
 * 回答中は [QuestionBarButtonItem] をメニューに出す。残り時間をサブタイトルに表示する。
 */
class NavigationBarManager(private val activity: ChallengeActivity) :
    QuestionTimerInterface.QuestionTimerDelegateInterface {

    private var barButtonItem: QuestionBarButtonItem? = null

    /** 回答を受け付けている間 true */
    private var answering = false

    /** 出題結果を表示している間 true */
    private var resultShown = false

    /** Builder の部品ができた後に呼ばれる。 Builder に無ければ AppType のボタンを使う */
    fun setUp() {
        // The AppType fallback is told whether the result holder has an effect view.
        barButtonItem = activity.builder.buildQuestionBarButtonItem(activity)
            ?: AppComponents.appConfig().appType.buildQuestionBarButtonItem(activity.resultViewHolder?.resultView() != null)
        activity.invalidateOptionsMenu()
    }

    /** 残り時間を表示するタイマー通知先 */
    fun timerDelegate(): QuestionTimerInterface.QuestionTimerDelegateInterface? = this

    fun onCreateOptionsMenu(menu: Menu): Boolean {
        // With no button nothing is added, but true still lets the menu be shown.
        val item = barButtonItem ?: return true
        // The fixed ID qk_challenge_menu_bar_button lets onPrepareOptionsMenu and
        // onOptionsItemSelected find this item. The empty title stays unless the button has a
        // title resource.
        item.setupMenuItem(activity, menu.add(Menu.NONE, R.id.qk_challenge_menu_bar_button, Menu.NONE, ""))
        return true
    }

    fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // For example, after onQuestionStarted (answering true) the button shows, and after
        // onChoiceSubmitted or onResultShown it hides.
        menu.findItem(R.id.qk_challenge_menu_bar_button)?.isVisible = answering && !resultShown
        return true
    }

    fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // 出題結果では一時停止するものが無いので閉じる
                if (resultShown) activity.finish() else activity.showPauseDialog()
                true
            }
            // Returns false when there is no button or it has no listener, leaving the event to
            // other handlers.
            R.id.qk_challenge_menu_bar_button -> barButtonItem?.onItemClick() ?: false
            else -> false
        }
    }

    fun onChallengePrepared() {
        // resultShown is reset only here. After onResultShown the button stays hidden until the
        // next onChallengePrepared.
        resultShown = false
        setAnswering(false)
    }

    fun onQuestionChanged(question: Question) {
        setAnswering(false)
    }

    fun onQuestionStarted() {
        setAnswering(true)
    }

    fun onChoiceSubmitted() {
        setAnswering(false)
    }

    fun onQuestionFinished() {
        setAnswering(false)
    }

    fun onResultShown() {
        resultShown = true
        setAnswering(false)
    }

    private fun setAnswering(answering: Boolean) {
        this.answering = answering
        activity.invalidateOptionsMenu()
    }

    override fun onTimerStart(timer: QuestionTimerInterface) {}

    override fun onTimerTick(sender: QuestionTimerInterface, fromStart: Long, toEnd: Long) {
        // Rounds up to whole seconds: 1500 ms shows 2, 1000 shows 1, 1 shows 1, and 0 shows 0.
        activity.supportActionBar?.subtitle = ((toEnd + 999) / 1000).toString()
    }

    override fun onTimerStop(timer: QuestionTimerInterface) {
        // Stopping removes the subtitle entirely instead of leaving the last number.
        activity.supportActionBar?.subtitle = null
    }
}
