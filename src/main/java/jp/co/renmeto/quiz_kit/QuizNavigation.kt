/*
 * Gathers the quiz kit's shared navigation actions as stateless functions on a singleton: building
 * and opening the privacy policy URL, plain and confirmation dialogs, app sharing, the inquiry
 * flow and the jump to the study screen. Privacy policy requests go through
 * showPrivacyPolicyDialog, whose confirm button calls onPrivacyPolicyConfirmed, which picks the
 * in-app HTML screen or an external browser. All of these build the address with
 * getPrivacyPolicyUrl. Inquiry requests go through showInquiryDialog, whose buttons route to
 * private helpers that either activate InquiryFeature or hand off to QuestionInquiryLauncher.
 */
package jp.co.renmeto.quiz_kit

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.app_kit.ShareType
import jp.co.renmeto.app_kit.ShareUtil
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.activity.ActivityArgs
import jp.co.renmeto.quiz_kit.activity.QuestionInquiryLauncher
import jp.co.renmeto.quiz_kit.feature.InquiryFeature
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * QK の画面遷移・ダイアログ表示・シェア処理をまとめたユーティリティ。
 */
object QuizNavigation {

    /**
     * Appends app_id and version query parameters to the configured base URL; for base B, bundle
     * ID X and version V the result is B?app_id=X&version=V.
     */
    fun getPrivacyPolicyUrl(context: Context): String {
        val baseUrl = context.getString(R.string.qk_developer_privacy_policy_url)
        val bundleID = AppComponents.applicationInformation().bundleID
        val version = QuestionInquiryLauncher.versionString("")
        return String.format("%s?app_id=%s&version=%s", baseUrl, bundleID, version)
    }

    fun openPrivacyPolicyInBrowser(activity: Activity) {
        // Hands the URL to whichever app handles ACTION_VIEW for it, not to a specific browser
        // package.
        activity.startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(getPrivacyPolicyUrl(activity))))
    }

    fun openPrivacyPolicyInChrome(activity: Activity) {
        openUrlInChrome(activity, getPrivacyPolicyUrl(activity))
    }

    fun showPrivacyPolicyDialog(activity: Activity) {
        val title = activity.getString(R.string.qk_settings_privacy_policy_alert_title)
        if (title.isBlank()) {
            // タイトルが空の場合は確認ダイアログを出さずに直接開く
            openPrivacyPolicyInBrowser(activity)
            return
        }
        // Cancel has no listener, so it only dismisses the dialog; Open defers to
        // onPrivacyPolicyConfirmed for the in-app or browser choice.
        AlertDialog.Builder(activity).apply {
            setTitle(R.string.qk_settings_privacy_policy_alert_title)
            setMessage(R.string.qk_settings_privacy_policy_alert_message)
            setPositiveButton(activity.getString(R.string.qk_open)) { _, _ ->
                onPrivacyPolicyConfirmed(activity)
            }
            setNegativeButton(activity.getString(R.string.qk_cancel), null)
            show()
        }
    }

    fun showMessageDialog(activity: Activity, titleID: Int, messageID: Int) {
        AlertDialog.Builder(activity).apply {
            setTitle(titleID)
            setMessage(messageID)
            setPositiveButton(activity.getString(R.string.qk_ok), null)
            show()
        }
    }

    fun shareApp(activity: Activity) {
        // The share text is the qk_finish_interstitial_share format filled with the app name, then
        // passed through getShareAppMessage before ShareUtil sends it with ShareType.Others.
        val message = String.format(
            activity.getString(R.string.qk_finish_interstitial_share),
            activity.getString(R.string.qk_app_name)
        )
        ShareUtil.share(
            activity,
            ShareType.Others,
            activity.getString(R.string.qk_finish_interstitial_share_title),
            AppComponents.applicationInformation().getShareAppMessage(activity, message),
            null
        )
    }

    fun showInquiryDialog(activity: FragmentActivity, question: Question?) {
        // The three-button chooser appears only while InquiryFeature is available and not yet
        // activated; otherwise the user gets a yes/no prompt whose yes starts the inquiry through
        // QuestionInquiryLauncher.
        if (InquiryFeature.isAvailable(activity) && !InquiryFeature.isActivated()) {
            AlertDialog.Builder(activity).apply {
                setTitle(R.string.qk_inquiry)
                setMessage(R.string.qk_inquiry_select_type)
                // Positive activates the question inquiry feature, negative starts an inquiry
                // right away, and neutral just cancels.
                setPositiveButton(R.string.qk_inquiry_question) { dialog, which ->
                    showInquiryActivatedDialog(activity, dialog, which)
                }
                setNeutralButton(R.string.qk_cancel, null)
                setNegativeButton(R.string.qk_inquiry_app) { dialog, which ->
                    startQuestionInquiry(activity, question, dialog, which)
                }
                show()
            }
        } else {
            AlertDialog.Builder(activity).apply {
                setMessage(R.string.qk_mail_inquiry_ask)
                setPositiveButton(R.string.qk_yes) { dialog, which ->
                    startMailInquiry(activity, question, dialog, which)
                }
                setNegativeButton(R.string.qk_no, null)
                show()
            }
        }
    }

    fun startStudyActivity(activity: Activity) {
        val intent = Intent(activity, AppComponents.applicationInformation().appType.studyActivityClass())
        activity.startActivity(intent)
        // Finishing after the launch removes the current screen from the back stack, so back from
        // the study screen does not return here.
        activity.finish()
    }

    private fun showInquiryActivatedDialog(activity: FragmentActivity, dialog: DialogInterface, which: Int) {
        // Activation happens before the confirmation is shown, so dismissing that second dialog
        // does not undo it.
        InquiryFeature.activate()
        AlertDialog.Builder(activity).apply {
            setMessage(R.string.qk_inquiry_question_inquiry_activated)
            setPositiveButton(R.string.qk_ok, null)
            show()
        }
    }

    private fun startQuestionInquiry(
        activity: FragmentActivity,
        question: Question?,
        dialog: DialogInterface,
        which: Int
    ) {
        // Builds an inquiry for the optional question, which may be null, and starts it from the
        // given activity.
        QuestionInquiryLauncher.createInquiry(activity, question).start(activity)
    }

    private fun startMailInquiry(
        activity: FragmentActivity,
        question: Question?,
        dialog: DialogInterface,
        which: Int
    ) {
        QuestionInquiryLauncher.createInquiry(activity, question).start(activity)
    }

    private fun onPrivacyPolicyConfirmed(
        activity: Activity
    ) {
        // A true qk_developer_privacy_policy_open_in_app flag opens the policy in the in-app HTML
        // screen titled with the dialog title; false falls back to the external browser.
        if (activity.resources.getBoolean(R.bool.qk_developer_privacy_policy_open_in_app)) {
            val title = activity.getString(R.string.qk_settings_privacy_policy_alert_title)
            activity.startActivity(ActivityArgs.HtmlArgs.intent(activity, title, getPrivacyPolicyUrl(activity)))
            return
        }
        openPrivacyPolicyInBrowser(activity)
    }

    fun openUrlInChrome(context: Context, url: String): Boolean {
        try {
            val customTabsIntent = CustomTabsIntent.Builder()
                .setShowTitle(true)
                .build()
            // Pinning the intent to the Chrome package makes launchUrl throw
            // ActivityNotFoundException when Chrome is absent, which the catch turns into a toast
            // and a false result; other exceptions propagate.
            customTabsIntent.intent.setPackage("com.android.chrome")
            customTabsIntent.launchUrl(context, android.net.Uri.parse(url))
            return true
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, R.string.qk_error_google_chrome_not_installed, Toast.LENGTH_LONG).show()
            return false
        }
    }
}
