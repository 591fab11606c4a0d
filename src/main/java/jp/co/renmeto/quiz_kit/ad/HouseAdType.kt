package jp.co.renmeto.quiz_kit.ad

/**
 * 自社広告の表示形式。qk_feature_house_ad の各項目の先頭に書く名前。
 */
enum class HouseAdType {
    /** A cell in a study list, with title and banner image */
    Banner
}
