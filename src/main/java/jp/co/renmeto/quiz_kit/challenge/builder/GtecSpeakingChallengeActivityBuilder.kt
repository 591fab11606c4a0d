/*
 * Builds the speaking challenge around one GtecSpeakingQuestionContentViewHolder. The builder
 * keeps that holder when creating it and forwards pause, resume, destroy, new-intent and
 * permission-result callbacks to it. The timer is the shared DUMMY, the bar button is a
 * PassMenuAction over the holder, and there is no result effect view. The bar button and the
 * forwarded callbacks read the kept holder, so they do nothing until
 * buildQuestionContentViewHolder has run. Music is off, and effect sounds follow the sound setting
 * when the player is built.
 */
package jp.co.renmeto.quiz_kit.challenge.builder

import android.content.Intent
import android.view.View

import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.challenge.ChallengeActivity
import jp.co.renmeto.quiz_kit.challenge.ChallengeMusicPlayer
import jp.co.renmeto.quiz_kit.challenge.QuestionBarButtonItem
import jp.co.renmeto.quiz_kit.challenge.QuestionCellViewRenderer
import jp.co.renmeto.quiz_kit.challenge.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.challenge.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.challenge.QuestionTimerInterface
import jp.co.renmeto.quiz_kit.challenge.QuestionTimerSentinels
import jp.co.renmeto.quiz_kit.challenge.instruction.InstructionPresenter
import jp.co.renmeto.quiz_kit.challenge.instruction.InstructionPresenterFactory
import jp.co.renmeto.quiz_kit.challenge.result.ChallengeResultPromoter
import jp.co.renmeto.quiz_kit.challenge.result.ChallengeResultViewHolder
import jp.co.renmeto.quiz_kit.challenge.view.gtec_speaking.ExtraSoundChallengeHandler
import jp.co.renmeto.quiz_kit.challenge.view.gtec_speaking.GtecSpeakingQuestionContentViewHolder
import jp.co.renmeto.quiz_kit.challenge.view.gtec_speaking.PassMenuAction
import jp.co.renmeto.quiz_kit.model.GR

/**
 * GTEC スピーキングの出題。問題文を読み、録音した発話を採点する。
 * 制限時間は無く、ナビゲーションバーに Pass を置く。
 */
class GtecSpeakingChallengeActivityBuilder : ChallengeActivityBuilderInterface {

    /** [buildQuestionContentViewHolder] で設定される */
    private var contentViewHolder: GtecSpeakingQuestionContentViewHolder? = null

    /**
     * false: per the interface, the next question starts without waiting for the activity to
     * resume.
     */
    override val needsPendingQuestion: Boolean = false

    /**
     * 0 here and for the help image means neither a help text nor a help image is offered.
     */
    override val challengeDescriptionResID: Int = 0

    override val challengeHelpImageResID: Int = 0

    /** 2 回目以降の録音は GtecSpeakingTextSpeechHandler が「マル」へ置き換える */
    override fun canAnswerToMaru(): Boolean = false

    override fun hasBanner(): Boolean = true

    /**
     * The create and build hooks have nothing to do; set-up happens when the content holder is
     * built.
     */
    override fun activityOnCreate(activity: ChallengeActivity) {}

    override fun beforeBuild(activity: ChallengeActivity) {}

    override fun afterBuild(activity: ChallengeActivity) {}

    override fun activityOnPause(activity: ChallengeActivity) {
        // Each forward is a safe call, so lifecycle events before the holder exists are dropped.
        contentViewHolder?.activityOnPause(activity)
    }

    override fun activityOnResume(activity: ChallengeActivity) {
        contentViewHolder?.activityOnResume(activity)
    }

    override fun activityOnDestroy(activity: ChallengeActivity) {
        contentViewHolder?.activityOnDestroy(activity)
    }

    override fun activityOnNewIntent(activity: ChallengeActivity, intent: Intent) {
        contentViewHolder?.activityOnNewIntent(activity, intent)
    }

    override fun onRequestPermissionsResult(
        activity: ChallengeActivity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Spreading into arrayOf builds a fresh Array<String> from the Array<out String>
        // parameter.
        contentViewHolder?.onRequestPermissionsResult(activity, requestCode, arrayOf(*permissions), grantResults)
    }

    /**
     * The holder is kept as a side effect, so later hooks and the bar button reach it. Calling
     * this again replaces it.
     */
    override fun buildQuestionContentViewHolder(activity: ChallengeActivity): QuestionContentViewHolder =
        GtecSpeakingQuestionContentViewHolder(activity).also { contentViewHolder = it }

    /** 結果の演出は録音画面の中にあるので無い */
    override fun buildQuestionResultEffectViewHolder(activity: ChallengeActivity): View? = null

    /**
     * With the null effect view this builder supplies, the holder's visibility changes all do
     * nothing.
     */
    override fun buildQuestionResultViewHolder(activity: ChallengeActivity, resultEffect: View?): QuestionResultViewHolder =
        QuestionResultViewHolder(activity, resultEffect)

    /**
     * Returns null if called before buildQuestionContentViewHolder, and NavigationBarManager then
     * uses the AppType button.
     */
    override fun buildQuestionBarButtonItem(activity: ChallengeActivity): QuestionBarButtonItem? =
        contentViewHolder?.let { PassMenuAction(it) }

    /**
     * The delegates are ignored, and DUMMY never calls any, so NavigationBarManager's subtitle
     * countdown never appears for this challenge.
     */
    override fun buildQuestionTimer(
        activity: ChallengeActivity,
        delegates: List<QuestionTimerInterface.QuestionTimerDelegateInterface>
    ): QuestionTimerInterface = QuestionTimerSentinels.DUMMY

    /**
     * Music is off (false). Effect sounds take GR.instance().isSoundOn as read at build time, so a
     * later change to that setting does not reach this player.
     */
    override fun buildChallengeMusicPlayer(activity: ChallengeActivity): ChallengeMusicPlayer =
        ExtraSoundChallengeHandler(false, GR.instance().isSoundOn)

    override fun buildChallengeInstructionPresenter(activity: ChallengeActivity): InstructionPresenter =
        InstructionPresenterFactory.create()

    /**
     * Result rows use the plain QuestionCellViewRenderer, while the app type builds the result
     * screen itself.
     */
    override fun buildChallengeResultViewHolder(activity: ChallengeActivity): ChallengeResultViewHolder =
        AppComponents.appConfig().appType.buildChallengeResultViewHolder(activity, QuestionCellViewRenderer())

    /**
     * A plain ChallengeResultPromoter; nothing is customised for this challenge.
     */
    override fun buildChallengeResultPromoter(activity: ChallengeActivity): ChallengeResultPromoter =
        ChallengeResultPromoter()
}
