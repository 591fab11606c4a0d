/*
 * Inflates and binds list cells that show a StudyObject's name, its cleared/total count, a
 * red/grey progress bar, an image and a style. createView inflates the given layout, looks up the
 * optional child views once and stores them in a StudyObjectCellHolder set as the view's tag. bind
 * reads that tag back, so it only works on views made by createView.
 */
package jp.co.renmeto.quiz_kit.study.view_model

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.util.DensityUtil

/**
 * StudyObject を表示するためのセルの描画を行う QKViewModelCellRenderer です。
 */
open class StudyObjectCellRenderer(val layoutResId: Int) : QKViewModelCellRenderer<StudyObject>
{

    override fun bind(view: View, viewModel: QuizListViewModel<StudyObject>, position: Int) {
        // The cast throws if the view was not created by createView, because only createView sets
        // this tag.
        val holder = view.tag as StudyObjectCellHolder

        // Both counts are read once and shared by the status text and the bar ratio.
        val clearedCount = viewModel.studyObject.clearedQuestionsCount
        val questionCount = viewModel.studyObject.questionsCount

        holder.nameView?.let {
            // DensityUtil receives the text to apply along with the view. createView makes an
            // earlier setAutoSize call on the same view with no text.
            DensityUtil.setAutoSize(it, viewModel.studyObject.shortName)
        }
        if (holder.statusView != null) {
            // The status shows the cleared count over the total, for example "3 / 12".
            holder.statusView!!.text = String.format("%d / %d", clearedCount, questionCount)
        }
        if (holder.barGrey != null && holder.barRed != null) {
            // The bar weights split the row by progress. For example, 3 cleared of 12 gives red
            // 0.25 and grey 0.75. Width 0 with height MATCH_PARENT lets the weights set the
            // widths. An object with no questions shows an all-grey bar.
            val ratio = if (questionCount == 0) 0f else clearedCount.toFloat() / questionCount.toFloat()
            holder.barRed!!.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, ratio)
            holder.barGrey!!.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f - ratio)
        }
        // The image is set only when the object reports one and the layout has an image view.
        // Otherwise the image view is not touched here.
        if (viewModel.studyObject.hasImage && holder.imageView != null) {
            holder.imageView!!.setImageResource(viewModel.studyObject.imageResID)
        }

        // A style, when present, overrides the text color and the background of the cell.
        viewModel.studyObject.qkStyle?.let {
            holder.nameView?.setTextColor(it.textColor)
            holder.cellView?.setBackgroundResource(it.cellBackgroundResID)
        }
    }

    override fun createView(parent: ViewGroup, inflater: LayoutInflater): View {
        // Passing false for attachToRoot lets the list attach the view itself, while parent still
        // supplies the layout params.
        val cellView = inflater.inflate(layoutResId, parent, false) as ViewGroup
        val holder = StudyObjectCellHolder()
        // Each lookup may return null when a layout lacks that view, and bind skips any view that
        // is null.
        holder.cellView = cellView.findViewById(R.id.qk_study_object_cell)
        holder.nameView = cellView.findViewById<TextView>(R.id.qk_study_object_cell_name)
        holder.nameView?.let {
            DensityUtil.setAutoSize(it)
        }
        holder.statusView = cellView.findViewById<TextView>(R.id.qk_study_object_cell_status)
        holder.barRed = cellView.findViewById(R.id.qk_study_object_cell_bar_red)
        holder.barGrey = cellView.findViewById(R.id.qk_study_object_cell_bar_grey)
        holder.imageView = cellView.findViewById<ImageView>(R.id.qk_study_object_cell_image)
        cellView.tag = holder
        return cellView
    }

}
