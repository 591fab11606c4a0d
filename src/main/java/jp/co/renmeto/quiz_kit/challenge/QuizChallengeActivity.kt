/*
 * Builds its challenge from the launch intent through QuizLauncher and uses the activity's own
 * view as content. It is the listener of its own ready holder. Each recorded choice goes to the
 * analytics trackAnswer call, and the options menu is refreshed afterwards.
 */
package jp.co.renmeto.quiz_kit.challenge

import android.content.Intent
import android.view.View

import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.activity.QuizLauncher
import jp.co.renmeto.quiz_kit.model.challenge.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserChoice

/**
 * アプリが起動する出題 Activity 。 [QuizLauncher] が渡した出題 id の出題を、
 * 保存した途中経過があればそこから出す。
 */
class QuizChallengeActivity : ChallengeActivity() {

    override fun createChallenge(intent: Intent): Challenge {
        return QuizLauncher.challengeFrom(intent)
    }

    override fun buildContentView(): View = view

    override fun createReadyViewHolder(): ChallengeReadyViewHolder = ChallengeReadyViewHolder(this, this)

    override fun recordChoice(choice: UserChoice) {
        AppComponents.analytics().trackAnswer(choice)
    }

    override fun onChoiceRecorded() {
        // invalidateOptionsMenu makes the framework call onPrepareOptionsMenu again, so menu state
        // follows the new choice.
        invalidateOptionsMenu()
    }
}
