package jp.co.renmeto.quiz_kit.feature

import android.content.Context

import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R

/**
 * 問題ごとの問い合わせ (問題の誤り報告) 機能。
 *
 * Available when qk_feature_question_inquiry_enabled is true; the user turns it on once from the
 * inquiry dialog (activate), and the choice is kept in the app's preferences.
 */
object InquiryFeature {

    private const val PREFS_NAME = "InquiryFeature"
    private const val KEY_ACTIVATED = "InquiryFeature.IsActivated"

    fun isAvailable(context: Context): Boolean =
        context.resources.getBoolean(R.bool.qk_feature_question_inquiry_enabled)

    fun isActivated(): Boolean =
        QuizApplication.instance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_ACTIVATED, false)

    fun activate() {
        QuizApplication.instance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putBoolean(KEY_ACTIVATED, true).apply()
    }
}
