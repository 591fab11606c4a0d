/*
 * Robolectric checks of QuizNavigation's dialogs and outgoing intents. Each test builds a
 * FragmentActivity, calls one QuizNavigation method, then reads the latest AlertDialog, the next
 * started activity or the latest toast through Robolectric shadows; share and mail go through a
 * chooser, so chosen unwraps the intent inside it. BlankTitleActivity supplies a blank privacy
 * policy title to reach the case where no dialog is shown.
 */
package jp.co.renmeto.quiz_kit

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.feature.InquiryFeature
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class QuizNavigationTest {

    /** A screen whose privacy policy dialog title is blank */
    class BlankTitleActivity : FragmentActivity() {
        /**
         * Wraps the base Resources with its own assets, metrics and configuration and overrides
         * only getString for the policy title; the deprecated constructor is the one that takes
         * these three.
         */
        override fun getResources(): Resources {
            val base = super.getResources()
            @Suppress("DEPRECATION")
            return object : Resources(base.assets, base.displayMetrics, base.configuration) {
                // A single space, so the title has length but holds only whitespace.
                override fun getString(id: Int): String =
                    if (id == R.string.qk_settings_privacy_policy_alert_title) " " else base.getString(id)
            }
        }
    }

    private fun activity() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun latestDialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    /**
     * The !! fails the test when the started chooser carries no inner intent.
     */
    private fun chosen(activity: FragmentActivity): Intent =
        shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT)!!

    @Test
    fun privacyPolicyDialogOpensPolicyInBrowser() {
        val activity = activity()
        QuizNavigation.showPrivacyPolicyDialog(activity)
        val dialog = latestDialog()
        assertEquals(activity.getString(R.string.qk_settings_privacy_policy_alert_title), shadowOf(dialog).title)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs whatever the click posted to the main looper before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        val url = intent.dataString!!
        // The url is the policy url followed by query parameters, app_id first and version last,
        // with version expected to be 1.0.
        assertTrue(url.startsWith(activity.getString(R.string.qk_developer_privacy_policy_url) + "?app_id="))
        assertTrue(url.endsWith("&version=1.0"))
    }

    @Test
    fun blankTitleSkipsTheDialog() {
        val activity = Robolectric.buildActivity(BlankTitleActivity::class.java).setup().get()
        QuizNavigation.showPrivacyPolicyDialog(activity)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // With no dialog, the policy opens at once as a VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun chromeMissingGivesToast() {
        val activity = activity()
        // checkActivities(true) makes a start fail when no activity resolves the intent, which is
        // how the browser counts as missing here.
        shadowOf(activity.application).checkActivities(true)
        assertFalse(QuizNavigation.openUrlInChrome(activity, "https://www.example.com/"))
        assertEquals(activity.getString(R.string.qk_error_google_chrome_not_installed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareAppAndMessageDialog() {
        val activity = activity()
        QuizNavigation.shareApp(activity)
        // The shared text must name the app.
        assertTrue(chosen(activity).getStringExtra(Intent.EXTRA_TEXT)!!.contains(activity.getString(R.string.qk_app_name)))

        QuizNavigation.showMessageDialog(activity, R.string.qk_inquiry, R.string.qk_mail_inquiry_ask)
        assertEquals(activity.getString(R.string.qk_mail_inquiry_ask), shadowOf(latestDialog()).message)
    }

    @Test
    fun inquiryDialogActivatesThenAsksForMail() {
        val activity = activity()
        val question = AppComponents.catalog().subjects.first().quizCategories.first().questions.loadedQuestions.first()
        // Inquiry must start off; nothing earlier in this test run may have turned it on.
        assertFalse(InquiryFeature.isActivated())

        // First flow: choose between turning on question inquiry and asking about the app.
        QuizNavigation.showInquiryDialog(activity, question)
        // The negative button asks about the app: a SENDTO mail whose body has the app name and
        // the question id.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val mail = chosen(activity)
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(body.contains(activity.getString(R.string.qk_app_name)))
        assertTrue(body.contains(question.id))

        QuizNavigation.showInquiryDialog(activity, question)
        // The positive button turns question inquiry on and shows a message saying so.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.qk_inquiry_question_inquiry_activated), shadowOf(latestDialog()).message)
        assertTrue(InquiryFeature.isActivated())

        // Once activated: a yes/no prompt leads to the mail.
        QuizNavigation.showInquiryDialog(activity, null)
        // With inquiry on, a null question is accepted and only the yes/no prompt is shown.
        assertEquals(activity.getString(R.string.qk_mail_inquiry_ask), shadowOf(latestDialog()).message)
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Intent.ACTION_SENDTO, chosen(activity).action)
    }
}
