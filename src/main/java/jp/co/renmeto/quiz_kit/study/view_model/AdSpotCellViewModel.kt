package jp.co.renmeto.quiz_kit.study.view_model

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.app_kit.ad.AdSpot
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.study.ClickLocker

/**
 * 広告枠 (ネイティブ広告) のセル。タップは広告の View が受けるので、セルとしては何もしない。
 *
 * @param layoutResId a layout with the container qk_ad_spot_cell_container
 */
class AdSpotCellViewModel(
        private val context: Context,
        override val studyObject: StudyObject,
        private val adSpot: AdSpot,
        private val layoutResId: Int,
        clickLocker: ClickLocker
) : StudyObjectCellViewModel(clickLocker, false) {

    override fun createCellRenderer(): QKViewModelCellRenderer<StudyObject> = AdSpotCellRenderer(context, adSpot, layoutResId)

    override fun onSelect(activity: FragmentActivity) {
        // noop
    }
}

/**
 * Draws an ad spot cell: the spot's ad view in the layout's qk_ad_spot_cell_container.
 */
class AdSpotCellRenderer<T>(
        private val context: Context,
        private val adSpot: AdSpot,
        private val layoutResId: Int
) : QKViewModelCellRenderer<T> {

    /** The ad is made and loaded once, with the cell's view */
    override fun createView(parent: ViewGroup, inflater: LayoutInflater): View {
        val view = inflater.inflate(layoutResId, parent, false)
        val adView = adSpot.createAdView(context)
        adView.load(context)
        view.findViewById<ViewGroup>(R.id.qk_ad_spot_cell_container)!!.addView(adView,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return view
    }

    override fun bind(view: View, viewModel: QuizListViewModel<T>, position: Int) {
        // noop
    }
}
