/*
 * Turns a house ad into a quiz list cell. The banner shows the ad's title and image, and a tap
 * plays the select sound and hands the activity to the ad.
 */
package jp.co.renmeto.quiz_kit.category.quiz.list.view_model.cell

import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.feature.HouseAd
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.model.Quiz
import jp.co.renmeto.quiz_kit.study.ClickLocker
import jp.co.renmeto.quiz_kit.study.view_model.QKViewModelCellRenderer
import jp.co.renmeto.quiz_kit.study.view_model.QuizListViewModel

/**
 * A house ad of the quiz list; tapping it opens the advertised app's store page.
 */
class ChallengeAdViewModel(
    override val studyObject: Quiz,
    private val ad: HouseAd,
    clickLocker: ClickLocker
) : QuizListViewModel<Quiz>(clickLocker) {

    /**
     * A bannerResourceId of 0 leaves the image unset. No onClose is passed, so there is no close
     * mark and this banner cannot be dismissed.
     */
    override fun createCellRenderer(): QKViewModelCellRenderer<Quiz> =
        BannerCellRenderer({ ad.getTitle(true) }, ad.bannerResourceId)

    override fun onSelect(activity: FragmentActivity) {
        GR.instance().oggSoundPlayer.play(AppComponents.resourceIds().selectStudyObjectResID())
        ad.open(activity)
    }
}
