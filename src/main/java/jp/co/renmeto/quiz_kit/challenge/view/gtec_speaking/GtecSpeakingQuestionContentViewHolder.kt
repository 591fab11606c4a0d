/*
 * Hosts a speaking question in one layout that switches between a description pane and a
 * speech-recording pane. The init block wires the start and next buttons and installs a
 * GtecSpeakingTextSpeechHandler as controller, handing it this holder so it can submit answers.
 * setSpeakingMode swaps the panes and requests microphone permission. Activity lifecycle and
 * permission callbacks are forwarded to that controller. The holder is its own result presenter
 * and ignores choice submission, because the next button appears when recording completes.
 */
package jp.co.renmeto.quiz_kit.challenge.view.gtec_speaking

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView

import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.activity.ActivityCallbacks
import jp.co.renmeto.quiz_kit.challenge.ChallengeActivity
import jp.co.renmeto.quiz_kit.challenge.ChallengeResultPresenter
import jp.co.renmeto.quiz_kit.challenge.PlaySoundButton
import jp.co.renmeto.quiz_kit.challenge.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.model.challenge.Challenge
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserChoice
import jp.co.renmeto.quiz_kit.service.ChallengeService
import jp.co.valmera.quiz_kit.question_text_speech.QuestionTextSpeechController
import jp.co.valmera.quiz_kit.question_text_speech.R

class GtecSpeakingQuestionContentViewHolder(challengeActivity: ChallengeActivity) :
    QuestionContentViewHolder(
        challengeActivity,
            R.layout.qk_challenge_gtec_speaking_question_content,
            R.id.qk_challenge_question_description,
            0
    ),
    ActivityCallbacks,
    ChallengeResultPresenter {

    private val textQuestionIndexView: TextView = view.findViewById(R.id.qk_challenge_question_index)!!
    private val playSoundButton: PlaySoundButton = view.findViewById(R.id.qk_challenge_question_play_sound)!!
    private val startUserInputButton: Button = view.findViewById(R.id.qk_challenge_start_user_input)!!
    private val descriptionBaseView: View = view.findViewById(R.id.qk_challenge_question_description_base)!!
    private val textSpeechBaseView: View = view.findViewById(R.id.qk_challenge_question_text_speech_base)!!
    // 次の問題へボタン
    private val nextButton: Button = view.findViewById(R.id.qk_challenge_question_result_study_next_button)!!

    /**
     * Becomes true once the recording pane is shown; PassMenuAction reads it to choose between
     * passing and entering speaking mode.
     */
    var isUserInputStarted : Boolean = false
        private set

    init {
        startUserInputButton.setOnClickListener {
            // Any playing sound is stopped before switching to the recording pane.
            GR.soundPlayer().stopSounds()
            setSpeakingMode(true)
        }

        nextButton.setOnClickListener {
            // Does nothing when the activity has no result view holder.
            challengeActivity.resultViewHolder?.showNextQuestion()
        }

        // The controller must be a QuestionTextSpeechController, because setSpeakingMode casts it
        // without a null-safe cast and would throw otherwise.
        setController(GtecSpeakingTextSpeechHandler(challengeActivity, view).apply {
            // The handler keeps this holder so it can reach the activity when it submits or
            // replaces a choice.
            setContentViewHolder(this@GtecSpeakingQuestionContentViewHolder)
        })
    }

    override fun getChallengeHandler(): ChallengeResultPresenter {
        return this
    }

    override fun stopSpeechRecording() {
        // After the base stop, the controller's challenge is also cancelled; a controller of
        // another type is skipped.
        super.stopSpeechRecording()

        ( controller as? QuestionTextSpeechController )?.cancelChallenge()
    }

    /**
     * Entering speaking mode hides the description, shows the recording pane and requests
     * microphone permission. Leaving it only swaps the panes back and does not cancel a recording.
     */
    fun setSpeakingMode(isSpeaking: Boolean) {
        isUserInputStarted = isSpeaking

        if (isSpeaking) {
            descriptionBaseView.visibility = View.GONE
            textSpeechBaseView.visibility  = View.VISIBLE

            (controller as QuestionTextSpeechController).requestMicrophonePermission()

        } else {
            descriptionBaseView.visibility = View.VISIBLE
            textSpeechBaseView.visibility  = View.GONE
        }
    }

    /**
     * Pausing cancels the controller's challenge; resuming then refreshes the recording button to
     * reflect that state.
     */
    override fun activityOnPause(activity: Activity) {
        ( controller as? QuestionTextSpeechController ) ?.cancelChallenge()
    }

    override fun activityOnResume(activity: Activity) {
        ( controller as? QuestionTextSpeechController ) ?.refreshRecordingButton()
    }

    override fun activityOnDestroy(activity: Activity) {
        ( controller as? QuestionTextSpeechController )?.destroy()
    }

    override fun activityOnNewIntent(activity: Activity, intent: Intent) {
    }

    override fun updateQuestionIndex(challenge: Challenge) {
        // The index label text comes from the configured app type.
        textQuestionIndexView.text = AppComponents.appConfig().appType.getChallengeQuestionIndexString(
            textQuestionIndexView.context,
            challenge
        )
    }

    override fun setupQuestionContent(question: Question) {
        // Example: a question with a non-empty extra description starts in description mode, with
        // the play button bound to it; one with an empty description goes straight to speaking
        // mode and requests the microphone.
        if (question.extraDescription.isNotEmpty()) {
            // 本文中に回答例が含まれる問題
            setSpeakingMode(false)

            playSoundButton.setQuestionForExtraDescription(question)

        } else {
            // Speaking モードへ切り替え
            setSpeakingMode(true)
        }
    }

    /**
     * Permission results go to the controller, which issued the microphone request.
     */
    override fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        ( controller as? QuestionTextSpeechController )?.handlePermissionResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    override fun onChoiceSubmitted(challengeService: ChallengeService, userChoice: UserChoice) {
        // 解答のタイミングではなく、録音完了時に Next ボタンを表示するので何もしない
    }

}
