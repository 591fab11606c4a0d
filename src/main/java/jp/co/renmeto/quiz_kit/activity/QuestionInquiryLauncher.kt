package jp.co.renmeto.quiz_kit.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * メールでの問い合わせを開く。
 *
 * The mail names the app, its version and, when there is one, the question it is about.
 */
object QuestionInquiryLauncher {

    /**
     * The app's version name after the prefix; an app without a version name gives the prefix
     * alone.
     */
    fun versionString(prefix: String): String {
        val context = QuizApplication.instance()
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        return prefix + versionName.orEmpty()
    }

    fun createInquiry(context: Context, question: Question?): Inquiry {
        val appName = context.getString(R.string.qk_app_name)
        val subject = context.getString(R.string.qk_inquiry_mail_subject, appName)
        val body = StringBuilder()
        body.append(context.getString(R.string.qk_inquiry_mail_body)).append("\n\n")
        body.append("----\n")
        body.append("App: ").append(appName).append(" (").append(context.packageName).append(")\n")
        body.append("Version: ").append(versionString("")).append("\n")
        body.append("OS: Android ").append(Build.VERSION.RELEASE).append("\n")
        if (question != null) {
            body.append("Question: ").append(question.id).append("\n")
            body.append(question.playerTitle).append("\n")
            body.append(question.answer).append("\n")
        }
        return Inquiry(context.getString(R.string.qk_inquiry_mail_address), subject, body.toString())
    }

    /** 宛先・件名・本文のそろった問い合わせメール */
    class Inquiry(val address: String, val subject: String, val body: String) {

        /** Opens the mail apps' chooser with the mail filled in. */
        fun start(activity: Activity) {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            intent.putExtra(Intent.EXTRA_TEXT, body)
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.qk_inquiry)))
        }
    }
}
