/*
 * Starts a challenge over a study object. The challenge is built and checked here, and only its id
 * crosses to the challenge screen, which rebuilds it from the intent with challengeFrom, so start
 * and challengeFrom must agree on the extra key.
 */
package jp.co.renmeto.quiz_kit.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.challenge.QuizChallengeActivity
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.model.challenge.Challenge

/**
 * StudyObject の出題を始める。
 *
 * 出題画面へは出題 id （ [Challenge.challengeID] ）を extra [EXTRA_CHALLENGE_ID] で渡し、
 * 出題画面は [challengeFrom] で出題を作る。
 */
object QuizLauncher {

    /**
     * This key is shared by start and challengeFrom; changing it on one side only makes
     * challengeFrom throw.
     */
    const val EXTRA_CHALLENGE_ID = "jp.co.renmeto.quiz_kit.challenge_id"

    /**
     * [studyObject] （クイズ、サバイバル、アーケード、テスト、ブックマーク、今日のおすすめ、
     * クイックスタート）の出題画面を開く。問題がなければ出題できない旨を出して開かない。
     */
    fun start(activity: Activity, studyObject: StudyObject) {
        val challenge = Challenge.create(studyObject)
        // When the challenge cannot run, the message comes from the challenge's service and the
        // screen is never opened.
        if (!challenge.canChallenge) {
            AlertDialog.Builder(activity)
                .setMessage(challenge.buildChallengeService().cannotChallengeMessageResID)
                .setPositiveButton(R.string.qk_ok, null)
                .show()
            return
        }
        activity.startActivity(
            Intent(activity, QuizChallengeActivity::class.java)
                .putExtra(EXTRA_CHALLENGE_ID, challenge.challengeID)
        )
    }

    /** 出題画面の Intent の出題。保存した途中経過があればそこから再開する */
    fun challengeFrom(intent: Intent): Challenge =
        Challenge.fromID(
            intent.getStringExtra(EXTRA_CHALLENGE_ID)
                ?: throw IllegalArgumentException("no $EXTRA_CHALLENGE_ID extra")
        )
}
