package jp.co.renmeto.quiz_kit.feature

import android.content.Context
import jp.co.renmeto.quiz_kit.R

/**
 * 教科のテスト (まとめ問題) のセル。
 */
object TestQuizFeature {

    fun isAvailable(context: Context): Boolean = context.resources.getBoolean(R.bool.qk_feature_test_quiz_enabled)

    /** Whether the cell is shown on the subject screen */
    fun isVisible(context: Context): Boolean = context.resources.getBoolean(R.bool.qk_feature_test_quiz_is_subject)
}
