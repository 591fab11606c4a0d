/*
 * Hosts the speaking exercise for one question read from the launching intent. onCreate builds a
 * QuestionTextSpeechController over baseView, gives it the question and asks for microphone
 * permission. Later lifecycle callbacks forward to that controller: pause cancels the current
 * challenge, resume refreshes the recording button, destroy releases it, and permission results
 * are passed through. When the screen is shown as a popup, it adds a close menu item and popup
 * back handling.
 */
package jp.co.valmera.quiz_kit.question_text_speech

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import jp.co.renmeto.quiz_kit.activity.ActivityArgs.QuestionIntents
import jp.co.renmeto.quiz_kit.activity.CommonActivity
import jp.co.renmeto.quiz_kit.activity.PopupActivityHelper
import jp.co.renmeto.quiz_kit.style.QKStyle

class QuestionTextSpeechActivity : CommonActivity() {
    /**
     * The intent is read on the first use of question, which happens in onCreate or qkStyle.
     */
    private val questionLazy = lazy { QuestionIntents.getQuestion(intent) }
    private val question get() = questionLazy.value
    /**
     * Never changed from false, so isPlayMusic always reports false for this screen.
     */
    private var playMusic = false
    /**
     * Assigned in onCreate; onPause, onResume, onDestroy and onRequestPermissionsResult all assume
     * it is already set.
     */
    private lateinit var questionTextSpeechController: QuestionTextSpeechController

    override val layoutResID: Int get() {
        return R.layout.qk_question_text_speech
    }

    override fun isPlayMusic(): Boolean {
        return playMusic
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the normal back handling, and only in popup mode.
        if (isPopup) PopupActivityHelper.onPopupBackPressed(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = getString(R.string.qk_question_text_speech)

        val controller = QuestionTextSpeechController(this, baseView)
        controller.setQuestion(question)
        questionTextSpeechController = controller

        // Runs on every creation, including when the activity is recreated.
        controller.requestMicrophonePermission()
    }

    override fun onCreateLeftButton() {
        // Hides the up arrow in the action bar.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Only popups get the close item; returning true still shows the menu, which is empty
        // otherwise.
        if (isPopup) {
            menuInflater.inflate(R.menu.qk_question_text_speech_menu, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The close item closes the popup, and the item is still passed to the base handler
        // afterwards.
        if (isPopup && item.itemId == R.id.qk_menu_close) {
            PopupActivityHelper.closePopup(this)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        questionTextSpeechController.cancelChallenge()
    }

    override fun onDestroy() {
        super.onDestroy()
        questionTextSpeechController.destroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        questionTextSpeechController.handlePermissionResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        questionTextSpeechController.refreshRecordingButton()
    }

    override fun qkStyle(): QKStyle {
        // Styling comes from the question's quiz category; calling this also forces the intent to
        // be read.
        return question.quizCategory.qkStyle
    }

    override fun hasBanner(): Boolean {
        return false
    }

    override fun setObjectsOnCreate() {
        // Nothing
    }
}
