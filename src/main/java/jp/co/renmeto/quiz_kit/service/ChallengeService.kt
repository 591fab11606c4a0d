/*
 * Wraps one Challenge to give the challenge screen its pause-dialog and empty-round string
 * resources, and to store progress through QuizProgress. save copies MARU answers into the cleared
 * set, then stores the round's encoded state, or null once it is finished.
 */
package jp.co.renmeto.quiz_kit.service

import android.content.Context

import java.io.IOException

import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.QuizProgress
import jp.co.renmeto.quiz_kit.model.challenge.Challenge

/**
 * 出題 [challenge] の保存と、出題画面が出す文言。
 */
class ChallengeService(val challenge: Challenge) {

    /** 一時停止ダイアログの題 */
    val pauseTitleResID: Int
        get() = R.string.qk_challenge_pause_title

    /** 一時停止ダイアログの本文 */
    val pauseMessageResID: Int
        get() = R.string.qk_challenge_pause_message

    /** 一時停止ダイアログの中断ボタン */
    val pauseActionResID: Int
        get() = R.string.qk_challenge_pause_action

    /** 出題できない（問題がない）ときの文言 */
    val cannotChallengeMessageResID: Int
        get() = if (challenge.kind == Challenge.Kind.BOOKMARKS) {
            // Bookmark rounds get their own message; every other kind shares one.
            R.string.qk_challenge_cannot_challenge_bookmarks
        } else {
            R.string.qk_challenge_cannot_challenge
        }

    /** リトライ前にウォール広告を出すか */
    fun hasRetryAd(): Boolean = AppComponents.adSettings().retryWallAction.adSpot.adEnabled

    /**
     * 正解した問題をクリア済みにし、途中なら再開できるよう途中経過を保存する。
     * 終えた出題の途中経過は消す。
     */
    @Throws(IOException::class)
    fun save(context: Context) {
        // Ids whose last choice is MARU, even in a paused round.
        val cleared = challenge.clearedQuestionIDs()
        if (cleared.isNotEmpty()) {
            // No markCleared call is made when nothing was answered correctly.
            QuizProgress.markCleared(cleared)
        }
        // A finished round, including a survival round ended by a miss, passes null in place of a
        // state. Otherwise the state is stored under the challenge id that create and fromID use.
        QuizProgress.saveState(challenge.challengeID, if (challenge.isFinish()) null else challenge.encodeState())
    }
}
