package jp.co.renmeto.quiz_kit.feature

import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R

/**
 * 学習画面ごとのメニュー (HTML ページ)。qk_feature_html_menu_contents の項目
 * "study object id|title|url" から読む。
 */
object FeatureProvider {

    /** The menu pages of the screen that shows the study object, in resource order */
    fun getFeatures(studyObjectId: String): List<HtmlMenuContent> {
        val items = QuizApplication.instance().resources.getStringArray(R.array.qk_feature_html_menu_contents)
        return items.map { item -> item.split("|").map { it.trim() } }
                .filter { it.size >= 3 && it[0] == studyObjectId }
                .map { HtmlMenuContent(it[1], it[2]) }
    }
}
