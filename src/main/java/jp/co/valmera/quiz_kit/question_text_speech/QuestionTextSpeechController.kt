/*
 * Runs the speech-answer screen of a quiz. The record button starts an Android SpeechRecognizer
 * session. Partial and final recognition results feed a QuestionTextSpeechChallenge, and the
 * finished challenge's result is shown with text, animation and a sound. The recognizer callbacks
 * and the button handler share two pieces of state: activeChallenge, which is null when no
 * challenge is in progress, and listening. cancelChallenge and completeChallenge each check and
 * clear activeChallenge under a lock, so only the first of them acts on a given challenge.
 * recording can start only after setQuestion has supplied a question, and destroy releases the
 * recognizer when the screen goes away.
 */
package jp.co.valmera.quiz_kit.question_text_speech

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import jp.co.renmeto.app_kit.NetworkUtil
import jp.co.renmeto.quiz_kit.challenge.PlaySoundImageButton
import jp.co.renmeto.quiz_kit.challenge.QuestionPresenter
import jp.co.renmeto.quiz_kit.feature.TextSpeechFeature
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.model.TextSpeechRecognitionLevel
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.util.DensityUtil
import jp.co.renmeto.quiz_kit.util.Logger

open class QuestionTextSpeechController(
    private val activity: Activity,
    private val rootView: ViewGroup) : QuestionPresenter {

    /**
     * Process-wide flag shared by every controller instance, so the result sounds are registered
     * with the shared ogg player only once.
     */
    object RecognitionSoundState {
        var soundsAdded: Boolean = false
    }

    /**
     * The last finished challenge; it stays set after activeChallenge is cleared and is not reset
     * by cancelChallenge or setQuestion.
     */
    protected var completedChallenge: QuestionTextSpeechChallenge? = null
    private val permissionHelper = SpeechAuthorizationHelper()
    protected val recordingButton: QuestionTextSpeechRecordingButton
    private val resultEffectView: QuestionTextSpeechChallengeResultEffectView = rootView.findViewById(R.id.qk_question_text_speech_result_effect)!!
    private val speechRecognizer: SpeechRecognizer
    private val playerTitleView: TextView = rootView.findViewById(R.id.qk_question_text_speech_player_title)!!
    protected val playerSubtitleView: TextView = rootView.findViewById(R.id.qk_question_text_speech_player_subtitle)!!
    private val batsuTextView: TextView = rootView.findViewById(R.id.qk_question_text_speech_batsu_text)!!
    private val recognizedTextView: TextView = rootView.findViewById(R.id.qk_question_text_speech_recognized_text)!!
    private val playSoundButton: PlaySoundImageButton = rootView.findViewById(R.id.qk_question_text_speech_player_play_sound_button)!!

    var question: Question? = null
        private set
    private var questionIndex: Int = 0
    private var activeChallenge: QuestionTextSpeechChallenge? = null
    /**
     * True from startListening (and again from onBeginningOfSpeech) until onEndOfSpeech or
     * stopRecognitionSession; it decides whether stopping calls stopListening or only resets the
     * button.
     */
    private var listening: Boolean = false

    init {
        resultEffectView.visibility = View.INVISIBLE
        recordingButton = rootView.findViewById(R.id.qk_question_text_speech_recording_button)!!
        recordingButton.authorization = permissionHelper
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(activity)
        speechRecognizer.setRecognitionListener(object : RecognitionListener {
            override fun onReadyForSpeech(bundle: Bundle) {
                recordingButton.requesting = false
            }

            override fun onBeginningOfSpeech() {
                listening = true
            }

            override fun onRmsChanged(rms: Float) {
                // Each input level update from the recognizer is passed straight to the button's
                // db.
                recordingButton.db = rms
            }

            override fun onBufferReceived(bytes: ByteArray) {
            }

            override fun onEndOfSpeech() {
                listening = false
            }

            // Each known recognizer error code maps to its own message, and any other code maps to
            // a generic message; activeChallenge is left unchanged here.
            override fun onError(error: Int) {
                @StringRes val messageId = when (error) {
                    SpeechRecognizer.ERROR_AUDIO -> R.string.qk_question_text_speech_SpeechRecognizer_ERROR_AUDIO
                    SpeechRecognizer.ERROR_CLIENT -> R.string.qk_question_text_speech_SpeechRecognizer_ERROR_CLIENT
                    SpeechRecognizer.ERROR_SERVER -> R.string.qk_question_text_speech_SpeechRecognizer_ERROR_SERVER
                    SpeechRecognizer.ERROR_NETWORK -> R.string.qk_question_text_speech_SpeechRecognizer_ERROR_NETWORK
                    SpeechRecognizer.ERROR_NETWORK_TIMEOUT -> R.string.qk_question_text_speech_SpeechRecognizer_ERROR_NETWORK_TIMEOUT
                    SpeechRecognizer.ERROR_NO_MATCH -> R.string.qk_question_text_speech_SpeechRecognizer_ERROR_NO_MATCH
                    SpeechRecognizer.ERROR_RECOGNIZER_BUSY -> R.string.qk_question_text_speech_SpeechRecognizer_ERROR_RECOGNIZER_BUSY
                    SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> R.string.qk_question_text_speech_SpeechRecognizer_ERROR_INSUFFICIENT_PERMISSIONS
                    SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> R.string.qk_question_text_speech_SpeechRecognizer_ERROR_SPEECH_TIMEOUT
                    else -> R.string.qk_question_text_speech_SpeechRecognizer_UNKWON_ERROR
                }
                Toast.makeText(getActivity(), messageId, Toast.LENGTH_SHORT).show()
                recordingButton.reset()
            }

            override fun onResults(bundle: Bundle) {
                val texts = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                // Only the first hypothesis is used; a missing result list gives an empty string.
                val firstText: String = texts?.get(0) ?: ""
                val activeChallenge = activeChallenge
                if (activeChallenge == null) {
                    // 録音中にキャンセルが入った場合
                    stopRecognitionSession()
                } else {
                    Logger.debug(getActivity(), "recognized %s", firstText)
                    activeChallenge.updateText(firstText)
                    recognizedTextView.text = activeChallenge.recognizedText
                    // A final result completes the challenge at once, so the user does not need to
                    // press the button again.
                    completeChallenge()
                }
            }
            // Partial results only refresh the displayed text; when activeChallenge is null
            // (cancelled or already completed), they are dropped.
            override fun onPartialResults(partialResults: Bundle) {
                val texts = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                val firstText: String = texts?.get(0) ?: ""
                val activeChallenge = activeChallenge
                if (activeChallenge == null) {
                    return
                } else {
                    activeChallenge.updateText(firstText)
                    recognizedTextView.text = activeChallenge.recognizedText
                }
            }
            override fun onEvent(eventType: Int, bundle: Bundle) {
            }
        })

        // Only the GOOD and NICETRY sounds are registered here, on the first construction in the
        // process.
        if (!RecognitionSoundState.soundsAdded) {
            RecognitionSoundState.soundsAdded = true
            GR.instance().oggSoundPlayer.addSounds(
                activity, intArrayOf(
                    R.raw.qk_challenge_question_answer_good, R.raw.qk_challenge_question_answer_nice_try
                )
            )
        }
        // Playing the question sound cancels any challenge in progress.
        playSoundButton.setPlayQuestionHandler(object : PlaySoundImageButton.PlayQuestionHandler {
            override fun onPlayQuestion() {
                cancelChallenge()
            }
        })

        // 録音ボタン
        recordingButton.button.setOnClickListener { view ->
            if (!NetworkUtil.isConnected(getActivity())) {
                // When offline, only an alert is shown, and neither recognition nor the permission
                // check runs.
                val builder = AlertDialog.Builder(getActivity())
                    .setTitle(R.string.qk_question_text_speech_network_error)
                builder.setMessage(R.string.qk_question_text_speech_network_error_message)
                builder.setPositiveButton(R.string.qk_ok, null)
                builder.show()
                return@setOnClickListener
            }

            // With permission, the button toggles: the first press starts a challenge, and the
            // second completes it with whatever text has been recognized so far.
            if (permissionHelper.hasRecordAudioPermission(getActivity())) {
                if (!recordingButton.isRecording()) {
                    startChallenge()
                } else {
                    completeChallenge()
                }
            } else {
                // Without permission, a dialog names the missing authorizations and offers to open
                // the app's settings page.
                val notPermittedAuthorizations = permissionHelper.getMissingAuthorizations(getActivity())
                AlertDialog.Builder(getActivity())
                    .setTitle(R.string.qk_question_text_speech_settings)
                    .setMessage(SpeechAuthorizationHelper.formatSettingsMessage(getActivity(), notPermittedAuthorizations))
                    .setPositiveButton(R.string.qk_open_settings) { dialog, which -> openAppSettings(dialog, which) }
                    .setNegativeButton(R.string.qk_cancel, null)
                    .show()
            }
        }
    }

    /**
     * Builds a package: URI for this app so the system opens this app's details settings page.
     */
    private fun openAppSettings(dialog: DialogInterface, which: Int) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.fromParts("package", getActivity().packageName, null)
        intent.data = uri
        activity.startActivity(intent)
    }

    private fun playResultSound(result: QuestionTextSpeechChallenge.Result) {
        // The when covers the three Result values, mapping each to its own sound.
        val soundResId = when (result) {
            QuestionTextSpeechChallenge.Result.EXCELLENT ->
                R.raw.qk_challenge_question_answer_maru
            QuestionTextSpeechChallenge.Result.GOOD ->
                R.raw.qk_challenge_question_answer_good
            QuestionTextSpeechChallenge.Result.NICETRY ->
                R.raw.qk_challenge_question_answer_nice_try
        }
        GR.instance().oggSoundPlayer.play(soundResId)
    }

    /**
     * Clears both texts, cancels the slide animation on the batsu text and hides the effect view;
     * it runs before each new challenge, on cancel and on each new question.
     */
    private fun resetDisplay() {
        recognizedTextView.text = ""
        batsuTextView.text = ""
        batsuTextView.animation?.cancel()
        batsuTextView.visibility = View.INVISIBLE
        resultEffectView.visibility = View.INVISIBLE
    }

    private fun showResult(challenge: QuestionTextSpeechChallenge) {
        // EXCELLENT shows the text in the normal view; GOOD and NICETRY move it to the batsu view,
        // colored with the theme background for GOOD and black for NICETRY.
        if (challenge.result === QuestionTextSpeechChallenge.Result.EXCELLENT) {
            recognizedTextView.text = challenge.recognizedText
        } else {
            batsuTextView.text = challenge.recognizedText
            batsuTextView.setTextColor(
                if (challenge.result === QuestionTextSpeechChallenge.Result.GOOD)
                       ContextCompat.getColor(activity, R.color.qk_theme_background)
                else
                    Color.BLACK
            )
            batsuTextView.visibility = View.VISIBLE
            recognizedTextView.text = ""
        }

        resultEffectView.showResult(challenge.result)

        if (challenge.result !== QuestionTextSpeechChallenge.Result.EXCELLENT) {
            if (challenge.result === QuestionTextSpeechChallenge.Result.NICETRY) {
                // NICETRY shakes the whole root view: each run slides from 10dp right back to 0 in
                // 50ms, and repeatCount 3 gives 4 runs, about 200ms in all.
                val offset = DensityUtil.dpToPx(10).toFloat()
                val shake = TranslateAnimation(offset, 0f, 0f, 0f)
                shake.repeatCount = 3
                shake.duration = 50
                rootView.startAnimation(shake)
            }

            // The batsu text slides down by its own height after a 150ms delay over 200ms, and
            // fillAfter keeps it there until resetDisplay cancels the animation.
            val animation = TranslateAnimation(0f, 0f, 0f, batsuTextView.height.toFloat())
            animation.startOffset = 150
            animation.duration = 200
            animation.fillAfter = true
            batsuTextView.startAnimation(animation)
        }

    }

    private fun startChallenge() {
        // Without a question, nothing happens; otherwise a fresh challenge replaces the one made
        // in setQuestion, using the current recognition level and language.
        val question = question ?: return
        GR.instance().stopSounds()
        resetDisplay()
        activeChallenge = QuestionTextSpeechChallenge(
            question,
            TextSpeechRecognitionLevel.currentValue(activity),
            TextSpeechFeature.languageCode(activity)
        )
        startListening()
    }

    private fun startListening() {
        // Partial results are requested so onPartialResults can update the text while the user
        // speaks; the language matches the challenge's language code.
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, activity.packageName)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, TextSpeechFeature.languageCode(activity))
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        speechRecognizer.startListening(intent)
        recordingButton.startRecording()
        // Set at once rather than waiting for onBeginningOfSpeech, so stopping before speech
        // begins still calls stopListening.
        listening = true
    }

    private fun stopRecognitionSession() {
        // When stopped during a session, the recognizer later delivers onResults with
        // activeChallenge already null, which calls back here with listening false and only resets
        // the button.
        if (listening) {
            listening = false
            speechRecognizer.stopListening()
            recordingButton.stopRecording()
        } else {
            recordingButton.reset()
        }
    }

    fun cancelChallenge() {
        // The check and the clear happen together under the lock, so a second cancel or a later
        // complete returns early; stopping and resetting run outside the lock.
        synchronized(this) {
            if (activeChallenge == null) {
                return
            }
            activeChallenge = null
        }
        stopRecognitionSession()
        resetDisplay()
    }

    open fun completeChallenge() {
        synchronized(this) {
            // With no active challenge, nothing happens; otherwise the challenge is finished if it
            // is not already.
            val completedChallenge = activeChallenge ?: return
            if (!completedChallenge.isFinished()) {
                completedChallenge.finish()
            }
            // Stored before activeChallenge is cleared, so completedChallenge already holds
            // it when the result is shown below.
            this.completedChallenge = completedChallenge
            activeChallenge = null
        }

        // activeChallenge is already null here, so the final onResults triggered by stopping does
        // not complete the challenge a second time.
        stopRecognitionSession()
        val challenge = completedChallenge ?: return
        showResult(challenge)
        playResultSound(challenge.result)
    }

    fun getActivity() : Activity {
        return activity
    }

    /**
     * Whatever the request code or grant results, only the button's UI is refreshed.
     */
    fun handlePermissionResult(requestCode: Int,
                               permissions: Array<out String>,
                               grantResults: IntArray) {
        recordingButton.updateUi()
    }

    fun requestMicrophonePermission() {
        permissionHelper.requestMicrophonePermission(activity)
    }

    /**
     * A non-null question gets a new activeChallenge that replaces any previous one without
     * stopping recognition; a null question keeps activeChallenge but clears the title and
     * subtitle.
     */
    override fun setQuestion(question : Question?) {
        this.question = question
        if (question != null) {
            this.activeChallenge = QuestionTextSpeechChallenge(
                question,
                TextSpeechRecognitionLevel.currentValue(getActivity()),
                TextSpeechFeature.languageCode(getActivity())
            )
        }

        playerTitleView.text = question?.playerTitle ?: ""

        DensityUtil.setText(
            playerSubtitleView,
            question?.playerSubtitle ?: ""
        )

        playSoundButton.setQuestionForQuestionResult(question)
        resetDisplay()
    }

    override fun setQuestionIndex(questionIndex: Int) {
        this.questionIndex = questionIndex
    }

    fun refreshRecordingButton() {
        recordingButton.updateUi()
    }

    /**
     * Releases the recognizer when the screen is destroyed.
     */
    fun destroy() {
        // The recognizer is not recreated, so this controller cannot record after destroy.
        speechRecognizer.destroy()
    }
}
