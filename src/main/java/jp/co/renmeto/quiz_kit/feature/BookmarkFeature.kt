package jp.co.renmeto.quiz_kit.feature

import android.content.Context
import jp.co.renmeto.quiz_kit.R

/**
 * ブックマークした問題に挑戦するセル。
 */
object BookmarkFeature {

    fun isAvailable(context: Context): Boolean = context.resources.getBoolean(R.bool.qk_feature_bookmarks_enabled)

    /** Whether the cell is shown on the subject screen */
    fun isVisible(context: Context): Boolean = context.resources.getBoolean(R.bool.qk_feature_bookmarks_is_subject)
}
