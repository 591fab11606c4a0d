/*
 * Drives a speaking question's recording screen. Each new question resets the lead text, both
 * flags, the recording button title and the next button. completeChallenge runs after a recording
 * finishes: the first completion submits a choice with the judged answer kind and shows the next
 * button, and a later completion judged MARU replaces the last choice once. The owning holder must
 * be set through setContentViewHolder, or submission and replacement are skipped.
 */
package jp.co.renmeto.quiz_kit.challenge.view.gtec_speaking

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.challenge.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.model.challenge.Challenge
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserChoice
import jp.co.valmera.quiz_kit.question_text_speech.QuestionTextSpeechController
import jp.co.valmera.quiz_kit.question_text_speech.R

class GtecSpeakingTextSpeechHandler(activity: Activity, view: ViewGroup) :
    QuestionTextSpeechController(activity, view) {
    private val leadTextView: TextView = view.findViewById(R.id.qk_question_text_speech_lead)!!
    private val nextButton: Button = view.findViewById(R.id.qk_challenge_question_result_study_next_button)!!
    
    /**
     * Set after the first completed recording, so any later completion counts as a retake.
     */
    private var recordingStarted = false
    /**
     * Set once a retake has replaced the choice with MARU, which limits that replacement to once
     * per question.
     */
    private var answerSubmitted = false
    private var contentViewHolder: QuestionContentViewHolder? = null

    init {
        if (AppComponents.appConfig().challengeTextTypeFace != null)
            leadTextView.setTypeface(AppComponents.appConfig().challengeTextTypeFace)
    }

    fun setContentViewHolder(contentViewHolder: QuestionContentViewHolder?) {
        this.contentViewHolder = contentViewHolder
    }

    override fun setQuestionWithChallenge(challenge: Challenge) {
        super.setQuestionWithChallenge(challenge)
    
        val question = this.question
        // A question without description2 shows an empty lead.
        leadTextView.text = question?.description2 ?: ""
        recordingStarted = false
        // Clearing both flags makes the next completed recording count as the first again.
        answerSubmitted = false

        // 録音ボタンのリセット
        recordingButton.startSpeakingTitleResID = 0
        // 次の問題へボタンを非表示に
        nextButton.visibility = View.GONE

        // PlayerSubtitle が存在しない場合は、非表示にする
        playerSubtitleView.visibility = if (question?.playerSubtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun completeChallenge() {
        super.completeChallenge()

        // Nothing happens unless the base class left a completed challenge and there is a current
        // question.
        val challenge = completedChallenge ?: return
        val question = this.question ?: return

        if( !recordingStarted) {
            // 録音をはじめて終わったタイミング
            recordingStarted = true
            nextButton.visibility = View.VISIBLE
            recordingButton.startSpeakingTitleResID = R.string.qk_challenge_gtec_speaking_recording_again
            // Example: a first recording judged BATSU submits BATSU and shows next; a retake
            // judged MARU replaces it with MARU; further MARU retakes change nothing.
            submitUserChoice(
                UserChoice(
                    question,
                    challenge.answerKind,
                    ""
                )
            )
        } else if(!answerSubmitted && challenge.answerKind == AnswerKind.MARU) {
            // キーワードを満たした状態で2度め以降の録音をしたタイミング
            answerSubmitted = true
            contentViewHolder?.challengeActivity?.replaceLastChoice(
                UserChoice(
                    question,
                    AnswerKind.MARU,
                    ""
                )
            )
        }
    }

    fun submitUserChoice(userChoice: UserChoice) {
        // The activity submits the choice with sound and the holder is marked answered; if no
        // holder is set, neither happens.
        contentViewHolder?.run {
            challengeActivity?.submitChoiceWithSound(userChoice)
            setAnswerSubmitted(true)
        }
    }
}
