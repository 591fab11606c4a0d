package jp.co.renmeto.quiz_kit.category.quiz.list.view_model.cell

import android.content.Context
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.app_kit.ad.AdSpot
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.Quiz
import jp.co.renmeto.quiz_kit.study.ClickLocker
import jp.co.renmeto.quiz_kit.study.view_model.AdSpotCellRenderer
import jp.co.renmeto.quiz_kit.study.view_model.QKViewModelCellRenderer
import jp.co.renmeto.quiz_kit.study.view_model.QuizListViewModel

/**
 * The ad spot banner of the quiz list, in place of the more-apps cell. The ad view takes the taps,
 * so the cell itself does nothing.
 */
class AdSpotBannerViewModel(
    override val studyObject: Quiz,
    private val context: Context,
    private val adSpot: AdSpot,
    clickLocker: ClickLocker
) : QuizListViewModel<Quiz>(clickLocker, false) {

    override fun createCellRenderer(): QKViewModelCellRenderer<Quiz> =
        AdSpotCellRenderer(context, adSpot, R.layout.qk_drill_menu_cell_native_ad_quiz_category_cell)

    override fun onSelect(activity: FragmentActivity) {
        // noop
    }
}
