package jp.co.renmeto.quiz_kit.feature

import android.app.Activity
import jp.co.renmeto.quiz_kit.activity.ActivityArgs

/**
 * 学習画面のメニューに出す HTML ページ。
 */
class HtmlMenuContent(val title: String, val url: String) {

    /** Opens the page in HTMLActivity */
    fun open(activity: Activity) {
        activity.startActivity(ActivityArgs.HtmlArgs.intent(activity, title, url))
    }
}
