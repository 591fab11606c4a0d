package jp.co.renmeto.quiz_kit.feature

import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.ad.HouseAdType

/**
 * 自社広告の一覧。qk_feature_house_ad の項目 "type|placement|top or bottom|title|package|banner drawable"
 * から読む。
 */
object HouseAdProvider {

    /**
     * The ads of a type for a screen, above its cells (isOnTop true) or below them.
     */
    fun getAds(type: HouseAdType, placement: String, isOnTop: Boolean): List<HouseAd> {
        val app = QuizApplication.instance()
        return app.resources.getStringArray(R.array.qk_feature_house_ad).mapNotNull { item ->
            val f = item.split("|").map { it.trim() }
            if (f.size < 6) return@mapNotNull null
            val banner = app.resources.getIdentifier(f[5], "drawable", app.packageName)
            HouseAd(HouseAdType.valueOf(f[0]), f[1], f[2] == "top", f[3], f[4], banner)
        }.filter {
            it.type == type && it.isOnTop == isOnTop && (it.placement == "*" || it.placement == placement)
        }
    }
}
