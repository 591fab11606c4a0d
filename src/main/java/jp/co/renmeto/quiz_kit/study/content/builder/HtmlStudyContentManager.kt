/*
 * Opens an HTML page as a category's study content by starting the intent that
 * ActivityArgs.HtmlArgs builds from title and url.
 */
package jp.co.renmeto.quiz_kit.study.content.builder

import android.app.Activity
import android.content.Intent
import jp.co.renmeto.quiz_kit.activity.ActivityArgs

/**
 * HTML ページの学習コンテンツ。HTMLActivity で表示する。
 *
 * @param url for example file:///android_asset/study/xxx.html
 */
class HtmlStudyContentManager(val title: String, val url: String) : StudyContentManager {

    override fun open(activity: Activity) {
        activity.startActivity(ActivityArgs.HtmlArgs.intent(activity, title, url))
    }
}
