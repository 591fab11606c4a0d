/*
 * Robolectric tests of the text-speech question screen: they open study question q2 and drive the
 * recording button through Robolectric's shadow SpeechRecognizer. The speak helper taps the button
 * and feeds a single recognition result, and the tests read the result label, which view shows the
 * text, its colour and the played sound. Other tests cover a missing microphone permission, no
 * network, a recognizer error, teardown, a button outside any window, and word splitting.
 */
package jp.co.valmera.quiz_kit.question_text_speech

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.media.SoundPool
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.speech.SpeechRecognizer
import android.view.View
import android.widget.TextView
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.activity.ActivityArgs.QuestionIntents
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.text.WordTokenizer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SpeechTest {
    /**
     * A getter, so each use asks RuntimeEnvironment for the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** "Nice to meet you.": four keywords, three make Excellent and two Good. */
    private fun start(micAllowed: Boolean = true): QuestionTextSpeechActivity {
        // Granted before the activity is built, since opening the screen asks for the permission.
        if (micAllowed) shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // first throws if the catalog has no study question "q2".
        val question = AppComponents.catalog().studyQuestions.first { it.id == "q2" }
        val intent = QuestionIntents.textSpeechIntent(app, question)
        return Robolectric.buildActivity(QuestionTextSpeechActivity::class.java, intent).setup().get()
    }

    private fun recordingButton(activity: QuestionTextSpeechActivity): QuestionTextSpeechRecordingButton =
        activity.findViewById<QuestionTextSpeechRecordingButton>(R.id.qk_question_text_speech_recording_button)!!

    private fun text(activity: QuestionTextSpeechActivity, id: Int): TextView = activity.findViewById<TextView>(id)!!

    /**
     * Reads the recognizer created most recently, so it is the screen's current one.
     */
    private fun recognizer() = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())

    private fun speak(activity: QuestionTextSpeechActivity, spoken: String) {
        // The order is the one a real session follows: the tap starts listening, then the
        // recognizer is ready, then results arrive as a one-candidate list.
        recordingButton(activity).button.performClick()
        recognizer().triggerOnReadyForSpeech(Bundle())
        recognizer().triggerOnResults(Bundle().apply {
            putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(spoken))
        })
    }

    @Test
    fun allTitleWordsShowExcellentAndPlayMaru() {
        val activity = start()
        // All four keywords match, and the recognized view shows the title's wording with its
        // capital and full stop.
        speak(activity, "nice to meet you")

        assertEquals("Excellent!", text(activity, R.id.qk_question_text_speech_result_effect).text.toString())
        assertEquals("Nice to meet you.", text(activity, R.id.qk_question_text_speech_recognized_text).text.toString())
        assertFalse(recordingButton(activity).isRecording())
        // The effect plays once SoundPool has loaded it.
        val field = GR.instance().oggSoundPlayer.javaClass.getDeclaredField("soundPool").apply { isAccessible = true }
        val soundPool = shadowOf(field.get(GR.instance().oggSoundPlayer) as SoundPool)
        // The effect plays only once its resource is reported loaded, so loading is signalled
        // before the play is checked.
        soundPool.notifyResourceLoaded(R.raw.qk_challenge_question_answer_maru, true)
        assertTrue(soundPool.wasResourcePlayed(R.raw.qk_challenge_question_answer_maru))
    }

    @Test
    fun mostWordsShowGoodInThemeColouredBatsuView() {
        val activity = start()
        // Only "nice" and "to" match, two of four keywords, which gives Good.
        speak(activity, "nice to see")

        assertEquals("Good!", text(activity, R.id.qk_question_text_speech_result_effect).text.toString())
        val batsu = text(activity, R.id.qk_question_text_speech_batsu_text)
        assertEquals("Nice to see", batsu.text.toString())
        assertEquals(activity.getColor(R.color.qk_theme_background), batsu.currentTextColor)
        // With a result below Excellent, the recognized view stays empty and the text appears in
        // the batsu view instead.
        assertEquals("", text(activity, R.id.qk_question_text_speech_recognized_text).text.toString())
    }

    @Test
    fun unrelatedWordsShowNiceTryInBlackBatsuView() {
        val activity = start()
        // No keyword matches, so the result is Nice Try with black text.
        speak(activity, "hello world")

        assertEquals("Nice Try!", text(activity, R.id.qk_question_text_speech_result_effect).text.toString())
        val batsu = text(activity, R.id.qk_question_text_speech_batsu_text)
        assertEquals(View.VISIBLE, batsu.visibility)
        assertEquals("Hello world", batsu.text.toString())
        assertEquals(Color.BLACK, batsu.currentTextColor)
    }

    @Test
    fun withoutMicrophoneTheButtonOffersSettings() {
        val activity = start(micAllowed = false)
        // Opening the screen asks for the permission first.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).nextStartedActivity.action)
        val button = recordingButton(activity).button
        assertEquals("Allow Microphone in Settings", button.text.toString())

        button.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.qk_question_text_speech_settings), shadowOf(dialog).title.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        // No recognizer intent means listening never started.
        assertNull(recognizer().lastRecognizerIntent)
    }

    @Test
    fun offlineTapShowsNetworkDialogAndDoesNotListen() {
        val activity = start()
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the tap shows a dialog instead of listening.
        shadowOf(connectivity).setActiveNetworkInfo(null)

        recordingButton(activity).button.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.qk_question_text_speech_network_error), shadowOf(dialog).title.toString())
        assertNull(recognizer().lastRecognizerIntent)
    }

    @Test
    fun recognizerErrorToastsAndResetsButton() {
        val activity = start()
        val button = recordingButton(activity)
        button.button.performClick()
        assertTrue(button.isRecording())
        // The recognizer is asked for English, "en".
        assertEquals("en", recognizer().lastRecognizerIntent.getStringExtra(android.speech.RecognizerIntent.EXTRA_LANGUAGE))

        // The error may come before the recognizer was ready.
        recognizer().triggerOnError(SpeechRecognizer.ERROR_NETWORK)
        // The error toast uses the string that matches the error code, here ERROR_NETWORK.
        assertEquals(activity.getString(R.string.qk_question_text_speech_SpeechRecognizer_ERROR_NETWORK), ShadowToast.getTextOfLatestToast())
        assertFalse(button.isRecording())
        assertEquals(activity.getString(R.string.qk_question_text_speech_start_speaking), button.button.text.toString())
    }

    @Test
    fun closingTheScreenReleasesTheRecognizer() {
        val controller = Robolectric.buildActivity(QuestionTextSpeechActivity::class.java,
            QuestionIntents.textSpeechIntent(app, AppComponents.catalog().studyQuestions.first { it.id == "q2" })).setup()
        // Runs the full lifecycle down to destroy, where the recognizer must be released.
        controller.pause().stop().destroy()
        assertTrue(recognizer().isDestroyed)
    }

    @Test
    fun aButtonOutsideAWindowRecordsWithoutCrashing() {
        // Built directly with null attributes and never attached; the 300 ms idle lets any posted
        // work run without a window.
        val button = QuestionTextSpeechRecordingButton(start(), null)
        button.startRecording()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        assertTrue(button.isRecording())
    }

    @Test
    fun otherLanguagesAreSplitIntoWordsWithoutPunctuation() {
        // A sentence with no spaces still splits into more than one word, and joining the words
        // gives the sentence without its final punctuation mark.
        val words = WordTokenizer.tokenize("私は学生です。")
        assertTrue(words.size > 1)
        assertEquals("私は学生です", words.joinToString(""))
    }
}
