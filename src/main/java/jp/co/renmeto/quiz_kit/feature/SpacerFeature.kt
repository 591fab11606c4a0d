package jp.co.renmeto.quiz_kit.feature

import android.content.Context
import jp.co.renmeto.quiz_kit.R

/**
 * 学習画面の区切りの空白セル。
 */
object SpacerFeature {

    fun isAvailable(context: Context): Boolean = context.resources.getBoolean(R.bool.qk_feature_spacer_enabled)

    /** Whether the cell is shown on the subject screen */
    fun isVisible(context: Context): Boolean = context.resources.getBoolean(R.bool.qk_feature_spacer_is_subject)
}
