/*
 * Draws cells that show only a fixed title and image inside a study cell layout. createView hides
 * the status text and both progress bars once per view. bind sets the title and image and ignores
 * the view model and position. Views missing from the layout are skipped by the null-safe calls.
 */
package jp.co.renmeto.quiz_kit.study.view_model

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import jp.co.renmeto.quiz_kit.R

/**
 * 題名と画像だけのセル (自社広告・メニューなど) を描く。StudyObject の進み具合の View は隠す。
 *
 * @param layoutResId a study cell layout; its qk_study_object_cell_name and
 * qk_study_object_cell_image show the title and image
 * @param imageResId 0 for no image
 */
class TitleCellRenderer<T>(
        private val layoutResId: Int,
        private val title: String,
        private val imageResId: Int
) : QKViewModelCellRenderer<T> {

    override fun createView(parent: ViewGroup, inflater: LayoutInflater): View {
        val view = inflater.inflate(layoutResId, parent, false)
        // Hidden at creation rather than in bind; nothing here shows them again, so a recycled
        // view stays hidden.
        for (id in intArrayOf(R.id.qk_study_object_cell_status, R.id.qk_study_object_cell_bar_red, R.id.qk_study_object_cell_bar_grey)) {
            view.findViewById<View>(id)?.visibility = View.GONE
        }
        return view
    }

    override fun bind(view: View, viewModel: QuizListViewModel<T>, position: Int) {
        // The same title for every position; the view model is not read.
        view.findViewById<TextView>(R.id.qk_study_object_cell_name)?.text = title
        val imageView = view.findViewById<ImageView>(R.id.qk_study_object_cell_image)
        // Visibility is set on every bind, both ways, so the result does not hang on the layout's
        // default. For example, imageResId 0 leaves the image view GONE with no image set.
        imageView?.visibility = if (imageResId != 0) View.VISIBLE else View.GONE
        if (imageResId != 0) {
            imageView?.setImageResource(imageResId)
        }
    }
}
