/*
 * Builds the screen shown before a challenge starts. The view is inflated against the activity's
 * view but not attached, so the caller adds readyView() itself. show fills in the challenge name,
 * and the start button passes this holder to the listener.
 */
package jp.co.renmeto.quiz_kit.challenge

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import jp.co.renmeto.quiz_kit.R

/**
 * 出題開始前の準備画面。スタートボタンで [ChallengeReadyListener] に知らせる。
 */
class ChallengeReadyViewHolder(
    private val challengeActivity: ChallengeActivity,
    private val listener: ChallengeReadyListener
) {
    /**
     * 準備画面が閉じられ、出題を始めるときに呼ばれる。
     */
    interface ChallengeReadyListener {
        fun onChallengeReady(holder: ChallengeReadyViewHolder?)
    }

    /**
     * attachToRoot false: the parent only supplies layout params here.
     */
    private val view: View = LayoutInflater.from(challengeActivity)
        .inflate(R.layout.qk_challenge_ready, challengeActivity.view, false)

    private val titleView: TextView = view.findViewById(R.id.qk_challenge_ready_title)!!

    init {
        // The holder does not hide or remove itself; the listener decides what happens to the
        // ready view.
        view.findViewById<Button>(R.id.qk_challenge_ready_start)!!.setOnClickListener {
            listener.onChallengeReady(this)
        }
    }

    fun readyView(): View = view

    /** 出題名を表示する */
    fun show() {
        // The name is read at call time, so show must run once the activity's challenge is
        // available.
        titleView.text = challengeActivity.challenge.getName(challengeActivity)
    }

    /** Activity の再開時に準備画面を出す */
    fun isShownOnResume(): Boolean = true
}
