/*
 * Gates the test-quiz promo cell by two resource flags and keeps its dismissal in private shared
 * preferences.
 */
package jp.co.renmeto.quiz_kit.feature

import android.content.Context
import jp.co.renmeto.quiz_kit.R

/**
 * 問題一覧のテストのセル。テストが教科画面に無いときに出す。
 * Once dismissed, it stays hidden; the choice is kept in the app's preferences.
 */
object SecondPromoFeature {

    private const val PREFS_NAME = "SecondPromoFeature"
    private const val KEY_DISMISSED = "SecondPromoFeature.IsDismissed"

    /**
     * Enabled only when the test quiz exists but is not shown on the subject screen.
     */
    fun isEnabled(context: Context): Boolean =
        context.resources.getBoolean(R.bool.qk_feature_test_quiz_enabled) &&
                !context.resources.getBoolean(R.bool.qk_feature_test_quiz_is_subject)

    /**
     * Stays false until dismiss has been called once, because the preference defaults to false.
     */
    fun isDismissed(context: Context): Boolean =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_DISMISSED, false)

    fun dismiss(context: Context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_DISMISSED, true).apply()
    }
}
