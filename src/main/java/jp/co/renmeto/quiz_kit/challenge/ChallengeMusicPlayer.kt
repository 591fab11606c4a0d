/*
 * Chooses which raw sounds and background music to trigger at each stage of a challenge. Two flags
 * fixed at construction gate them, and at most one delayed sound waits on a main-thread Handler.
 * The stage hooks are open for subclasses. The hooks that leave a question (shown, answered,
 * paused, finished) first call resetState, so a sound scheduled for an earlier moment does not
 * fire late. Sounds are handed to GR.instance() by resource ID, together with its volumeSE where
 * play takes a volume.
 */
package jp.co.renmeto.quiz_kit.challenge

import android.content.Context
import android.os.Handler
import android.os.Looper

import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.model.challenge.Challenge
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserChoice

/**
 * 出題中の BGM と効果音。ChallengeActivity が出題の進み具合を知らせる。
 *
 * @param musicEnabled BGM を流すか
 * @param soundEnabled 効果音を鳴らすか
 */
open class ChallengeMusicPlayer(
    private val musicEnabled: Boolean,
    private val soundEnabled: Boolean
) {
    /**
     * Bound to the main Looper, so delayed sounds run on the UI thread whichever thread schedules
     * them.
     */
    private val handler = Handler(Looper.getMainLooper())

    /** 遅延再生を待っている音。 無ければ null */
    private var pendingSound: Runnable? = null

    fun isSoundEnabled(): Boolean = soundEnabled

    /** 待っている遅延再生を取り消す */
    fun resetState() {
        // removeCallbacks drops the runnable only if it has not run yet. Clearing the field
        // afterwards leaves no stale reference.
        pendingSound?.let { handler.removeCallbacks(it) }
        pendingSound = null
    }

    /**
     * raw リソース名 [path] の音を [delayMillis] 後に鳴らす。 前に待っていた音は取り消す。
     */
    fun playSoundDelayed(context: Context, path: String, delayMillis: Int) {
        // Cancels any earlier waiting sound first, so rapid calls keep only the latest.
        resetState()
        // getIdentifier returns 0 when no raw resource has that name. The method then returns with
        // the earlier sound already cancelled and nothing new scheduled.
        val resID = context.resources.getIdentifier(path, "raw", context.packageName)
        if (resID == 0) return
        val runnable = Runnable {
            // The runnable clears the field when it fires, so pendingSound only ever refers to a
            // sound that is still waiting.
            pendingSound = null
            GR.instance().play(context, resID, GR.instance().volumeSE)
        }
        pendingSound = runnable
        // A delay of 0 still posts, so the sound plays on a later pass of the main loop, not
        // inline.
        handler.postDelayed(runnable, delayMillis.toLong())
    }

    /** 問題の開始時に鳴らす付加音声。 サブクラスが鳴らす */
    open fun playExtraSound(context: Context, challenge: Challenge) {}

    open fun onQuestionShown(context: Context, challenge: Challenge) {
        resetState()
    }

    open fun onQuestionStarted(context: Context, challenge: Challenge) {
        playExtraSound(context, challenge)
    }

    open fun playQuestionMusic(context: Context, challenge: Challenge) {
        // Music depends only on musicEnabled; soundEnabled plays no part here.
        if (musicEnabled) GR.instance().playStudyBGM(context)
    }

    open fun onTimerTick(context: Context, challenge: Challenge) {}

    /** 回答の正誤の効果音 */
    open fun playAnswerSound(context: Context, challenge: Challenge, userChoice: UserChoice) {
        if (!soundEnabled) return
        // Only MARU picks the maru sound. Every other kind, including SANKAKU and TIMEOVER, gets
        // the batsu sound.
        GR.instance().oggSoundPlayer.play(
            if (userChoice.answerKind == AnswerKind.MARU) R.raw.qk_challenge_question_answer_maru
            else R.raw.qk_challenge_question_answer_batsu
        )
    }

    open fun onQuestionAnswered(context: Context, question: Question) {
        resetState()
    }

    open fun onChallengePaused(context: Context, challenge: Challenge) {
        resetState()
    }

    open fun onChallengeFinished(context: Context, challenge: Challenge) {
        resetState()
        // stopBGM is called only when musicEnabled is true, so a player built with music off never
        // stops BGM.
        if (musicEnabled) GR.instance().stopBGM()
    }

    /** 出題結果の効果音。 AppType の設定で 2 種類から選ぶ */
    open fun playResultMusic(context: Context, challenge: Challenge) {
        if (!soundEnabled) return
        // The choice between the two result sounds is read from the app config on every call, not
        // cached.
        GR.instance().play(
            context,
            if (AppComponents.appConfig().appType.challengeMusicPlayerIsPlayQuizResult2) R.raw.qk_challenge_quiz_result2
            else R.raw.qk_challenge_quiz_result,
            GR.instance().volumeSE
        )
    }

    open fun onResultShown(context: Context, challenge: Challenge) {}
}
