/*
 * Lets each challenge product customise ChallengeActivity: a few flags and resource IDs, hooks
 * named after the activity callbacks, and a factory for each screen part. Several results may be 0
 * or null to mean a part is absent. For example, NavigationBarManager falls back to the AppType
 * button when buildQuestionBarButtonItem returns null. Implementations that remember a part when
 * building it, like the speaking builder, can route later hooks to that part.
 */
package jp.co.renmeto.quiz_kit.challenge.builder

import android.content.Intent
import android.view.View

import jp.co.renmeto.quiz_kit.challenge.ChallengeActivity
import jp.co.renmeto.quiz_kit.challenge.ChallengeMusicPlayer
import jp.co.renmeto.quiz_kit.challenge.QuestionBarButtonItem
import jp.co.renmeto.quiz_kit.challenge.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.challenge.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.challenge.QuestionTimerInterface
import jp.co.renmeto.quiz_kit.challenge.instruction.InstructionPresenter
import jp.co.renmeto.quiz_kit.challenge.result.ChallengeResultPromoter
import jp.co.renmeto.quiz_kit.challenge.result.ChallengeResultViewHolder

/**
 * 出題製品ごとに ChallengeActivity の部品を作る Builder 。
 */
interface ChallengeActivityBuilderInterface {

    /** 次の出題の開始を、Activity の再開まで保留する必要があれば true */
    val needsPendingQuestion: Boolean

    /** ヘルプダイアログの説明文。 無ければ 0 */
    val challengeDescriptionResID: Int

    /** ヘルプ画像。 無ければ 0 */
    val challengeHelpImageResID: Int

    /** 「バツ」の回答後も「マル」への回答を許可するか否か */
    fun canAnswerToMaru(): Boolean

    /** Builder がフッターバナーを持つなら true */
    fun hasBanner(): Boolean

    // ---- ライフサイクル

    fun activityOnCreate(activity: ChallengeActivity)

    /**
     * Hooks bracketing the creation of parts, for builders that need set-up before or after it.
     */
    fun beforeBuild(activity: ChallengeActivity)

    fun afterBuild(activity: ChallengeActivity)

    fun activityOnPause(activity: ChallengeActivity)

    fun activityOnResume(activity: ChallengeActivity)

    fun activityOnDestroy(activity: ChallengeActivity)

    fun activityOnNewIntent(activity: ChallengeActivity, intent: Intent)

    /**
     * Mirrors the activity's permission callback, so a part that needs runtime permissions can
     * receive the result through its builder.
     */
    fun onRequestPermissionsResult(activity: ChallengeActivity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray)

    // ---- 部品

    fun buildQuestionContentViewHolder(activity: ChallengeActivity): QuestionContentViewHolder?

    /** 回答結果の演出 View 。 無ければ null */
    fun buildQuestionResultEffectViewHolder(activity: ChallengeActivity): View?

    fun buildQuestionResultViewHolder(activity: ChallengeActivity, resultEffect: View?): QuestionResultViewHolder?

    /** ナビゲーションバーのボタン。 null なら AppType のものを使う */
    fun buildQuestionBarButtonItem(activity: ChallengeActivity): QuestionBarButtonItem?

    fun buildQuestionTimer(
        activity: ChallengeActivity,
        delegates: List<QuestionTimerInterface.QuestionTimerDelegateInterface>
    ): QuestionTimerInterface

    /**
     * May return null, unlike buildQuestionTimer, which must always return a timer.
     * QuestionTimerSentinels.DUMMY fills that role when there is no time limit.
     */
    fun buildChallengeMusicPlayer(activity: ChallengeActivity): ChallengeMusicPlayer?

    fun buildChallengeInstructionPresenter(activity: ChallengeActivity): InstructionPresenter

    /** 出題結果画面。 null なら結果を出さずに次の出題へ進む */
    fun buildChallengeResultViewHolder(activity: ChallengeActivity): ChallengeResultViewHolder?

    fun buildChallengeResultPromoter(activity: ChallengeActivity): ChallengeResultPromoter
}
