package jp.co.renmeto.quiz_kit.feature

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import jp.co.renmeto.quiz_kit.ad.HouseAdType

/**
 * 自社広告 1 件。タップでその アプリのストアページを開く。
 *
 * @param placement the screen's id (a study object id, or "challenge_list") or "*" for every screen
 * @param isOnTop shown above the screen's cells when true, below them when false
 */
class HouseAd(
        val type: HouseAdType,
        val placement: String,
        val isOnTop: Boolean,
        private val title: String,
        val packageName: String,
        val bannerResourceId: Int
) {

    /** The title, with the "PR" mark in front when withPrMark is true */
    fun getTitle(withPrMark: Boolean): String = if (withPrMark) "$PR_MARK $title" else title

    /**
     * Opens the store page of the advertised app: the store app when there is one, else the web
     * page.
     */
    fun open(activity: Activity) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    companion object {
        const val PR_MARK = "[PR]"
    }
}
