/*
 * Adds a pass item to the question bar. A tap stops sounds, then submits a BATSU choice for the
 * current question if the holder is already in speaking mode. Otherwise it only switches the
 * holder into speaking mode, so passing a description question takes two taps.
 */
package jp.co.renmeto.quiz_kit.challenge.view.gtec_speaking

import android.view.MenuItem

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.challenge.ChallengeActivity
import jp.co.renmeto.quiz_kit.challenge.QuestionBarButtonItem
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserChoice

class PassMenuAction(
    val questionContentViewHolder: GtecSpeakingQuestionContentViewHolder
) : QuestionBarButtonItem() {

    override fun setupMenuItem(challengeActivity: ChallengeActivity, menuItem: MenuItem) {
        super.setupMenuItem(challengeActivity, menuItem)
        setTitleResID(R.string.qk_pass)

        setOnItemClickListener {
            GR.soundPlayer().stopSounds()

            if (questionContentViewHolder.isUserInputStarted) {
                // submitChoice is used here, whereas the speech handler submits through
                // submitChoiceWithSound.
                questionContentViewHolder.challengeActivity.submitChoice(UserChoice(challengeActivity.challenge.currentQuestion, AnswerKind.BATSU, ""))
            } else {
                questionContentViewHolder.setSpeakingMode(true)
            }

            return@setOnItemClickListener false
        }
    }
}
