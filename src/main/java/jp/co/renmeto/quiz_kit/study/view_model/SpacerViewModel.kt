/*
 * Blank separator cell. It is built with locksClick false, so a tap on it never takes the screen's
 * locker, and onSelect does nothing. Its studyObject is the catalog root from AppComponents, read
 * on each access.
 */
package jp.co.renmeto.quiz_kit.study.view_model

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.study.ClickLocker

/**
 * 区切りの空白セル。何も表示せず、タップしても何もしない。
 */
class SpacerViewModel(clickLocker: ClickLocker) : QuizListViewModel<StudyObject>(clickLocker, false) {

    /** A spacer stands for no object of its own; it holds the content root */
    override val studyObject: StudyObject
        get() = AppComponents.catalog()

    /**
     * A new renderer per call; it keeps no state.
     */
    override fun createCellRenderer(): QKViewModelCellRenderer<StudyObject> = SpacerCellRenderer()

    override fun onSelect(activity: FragmentActivity) {
        // noop
    }

    class SpacerCellRenderer : QKViewModelCellRenderer<StudyObject> {

        /**
         * The view is made in code, not inflated, so it has no layout params until they are set
         * here.
         */
        override fun createView(parent: ViewGroup, inflater: LayoutInflater): View {
            val view = View(parent.context)
            // The height comes from a dimension resource, so the spacer keeps the same size across
            // rows.
            val height = parent.resources.getDimensionPixelSize(R.dimen.qk_study_spacer_cell_height)
            // AbsListView.LayoutParams fit a list or grid parent; the width fills the row.
            view.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height)
            return view
        }

        /**
         * The view shows no data, so a recycled spacer needs no update.
         */
        override fun bind(view: View, viewModel: QuizListViewModel<StudyObject>, position: Int) {
            // noop
        }
    }
}
