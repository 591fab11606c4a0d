/*
 * House-ad cell: its renderer shows the ad's title and banner from cellInfo. A tap plays the
 * select sound and then lets the ad open its own page. The tap takes the click lock like other
 * study cells.
 */
package jp.co.renmeto.quiz_kit.study.view_model

import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.feature.HouseAd
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.study.ClickLocker

/**
 * 自社広告のセル。タップで広告のアプリのストアページを開く。
 *
 * @param studyObject the object of the screen the ad is shown on
 */
class HouseAdCellViewModel(
        override val studyObject: StudyObject,
        private val ad: HouseAd,
        layoutResId: Int,
        clickLocker: ClickLocker,
        private val cellInfo: HouseAdCellInfo = HouseAdCellInfo(layoutResId, ad.getTitle(true), ad.bannerResourceId)
) : StudyObjectCellViewModel(clickLocker) {

    /**
     * A new renderer on each call. By default cellInfo holds the given layout, the ad's
     * getTitle(true) and its banner resource.
     */
    override fun createCellRenderer(): QKViewModelCellRenderer<StudyObject> =
            TitleCellRenderer(cellInfo.layoutResId, cellInfo.title, cellInfo.bannerResId)

    override fun onSelect(activity: FragmentActivity) {
        GR.instance()
                .oggSoundPlayer
                .play(AppComponents.resourceIds().selectStudyObjectResID())
        ad.open(activity)
    }
}
