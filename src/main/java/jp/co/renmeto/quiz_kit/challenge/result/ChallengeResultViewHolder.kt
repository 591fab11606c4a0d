/*
 * Builds the result screen for the activity's current challenge. buildViews inflates the layout,
 * fills in the name and score, and adds one row for each question reached, marked with its last
 * answer. It then wires the next, retry and exit buttons back to the activity. The finished view
 * is kept in view for the activity to show, and subclasses may change the delay and the title.
 */
package jp.co.renmeto.quiz_kit.challenge.result

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.activity.ActivityArgs.QuestionIntents
import jp.co.renmeto.quiz_kit.activity.PopupActivityHelper
import jp.co.renmeto.quiz_kit.challenge.ChallengeActivity
import jp.co.renmeto.quiz_kit.challenge.QuestionCellViewRenderer

/**
 * 出題結果画面。正解数と問題ごとの回答を示し、次の出題・やり直し・終了を選ばせる。
 *
 * @param renderer 問題ごとの行を作る
 */
open class ChallengeResultViewHolder(
    val challengeActivity: ChallengeActivity,
    private val renderer: QuestionCellViewRenderer
) {
    /** 結果画面の View 。 [buildViews] で設定される */
    var view: View? = null
        private set

    /** 最後の回答から結果画面を出すまでの時間 (ms) */
    open val challengeResultViewShowDelay: Int = 500

    /** 結果画面のタイトル */
    open val titleResID: Int = R.string.qk_challenge_result_title

    fun buildViews() {
        val activity = challengeActivity
        val challenge = activity.challenge
        // attachToRoot is false, so the view is not added to the activity's view here.
        val view = LayoutInflater.from(activity).inflate(R.layout.qk_challenge_result, activity.view, false)

        view.findViewById<TextView>(R.id.qk_challenge_result_name)!!.text = challenge.getName(activity)
        // With no result, the score text keeps its layout default.
        challenge.result?.let {
            view.findViewById<TextView>(R.id.qk_challenge_result_score)!!.text =
                activity.getString(R.string.qk_challenge_result_score, it.correctCount, it.questionsCount)
        }

        // 回答した問題ごとに、最後の回答の印を付ける
        val list = view.findViewById<ViewGroup>(R.id.qk_challenge_result_questions)!!
        // Lists only questions before status.index, so index 7 of 10 lists the first 7. lastOrNull
        // picks the final answer when a question was answered more than once, and gives null when
        // it was never answered.
        for (question in challenge.questions.take(challenge.status.index)) {
            val choice = challenge.userChoices.lastOrNull { it.question === question }
            val row = renderer.createView(list, question, choice?.answerKind)
            // 行をタップすると、その問題の発話練習をポップアップで開く
            row.setOnClickListener {
                activity.startActivity(
                    QuestionIntents.textSpeechIntent(activity, question).putExtra(PopupActivityHelper.EXTRA_POPUP, true)
                )
            }
            list.addView(row)
        }

        view.findViewById<View>(R.id.qk_challenge_result_next)!!.setOnClickListener {
            activity.nextWallExecutor.execute(activity) { activity.startNextChallenge(false) }
        }
        view.findViewById<View>(R.id.qk_challenge_result_retry)!!.setOnClickListener {
            // Goes through the retry wall only when the service reports a retry ad; otherwise it
            // retries at once.
            if (activity.challengeService.hasRetryAd()) {
                activity.retryWallExecutor.execute(activity) { activity.retryChallenge(false) }
            } else {
                activity.retryChallenge(false)
            }
        }
        view.findViewById<View>(R.id.qk_challenge_result_exit)!!.setOnClickListener {
            activity.resultViewHolder?.exit()
        }
        this.view = view
    }
}
