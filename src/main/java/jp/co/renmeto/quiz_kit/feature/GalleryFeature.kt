package jp.co.renmeto.quiz_kit.feature

import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.activity.ActivityArgs
import jp.co.renmeto.quiz_kit.model.QuizCategory

/**
 * 問題のギャラリー (漢字一覧など)。
 */
object GalleryFeature {

    fun isEnabled(): Boolean = QuizApplication.instance().resources.getBoolean(R.bool.qk_gallery_enabled)

    /**
     * The one category whose gallery the subject group screen shows, named by
     * qk_feature_gallery_category_id. Null when galleries are off or no id is set; the subject
     * screens then show each category's own gallery.
     */
    fun category(): QuizCategory? {
        if (!isEnabled()) return null
        val id = QuizApplication.instance().getString(R.string.qk_feature_gallery_category_id)
        if (id.isEmpty()) return null
        return ActivityArgs.findCategory(id)
    }
}
