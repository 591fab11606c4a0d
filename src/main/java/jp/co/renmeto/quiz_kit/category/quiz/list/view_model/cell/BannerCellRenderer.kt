package jp.co.renmeto.quiz_kit.category.quiz.list.view_model.cell

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.study.view_model.QKViewModelCellRenderer
import jp.co.renmeto.quiz_kit.study.view_model.QuizListViewModel

/**
 * Draws a banner cell of a list: a title, an optional image and, for banners the user may hide, a
 * close mark.
 *
 * @param onClose run when the close mark is tapped, after which the banner is hidden; null shows
 * no close mark
 */
class BannerCellRenderer<T>(
    private val title: (Context) -> String,
    private val imageResId: Int = 0,
    private val onClose: ((Context) -> Unit)? = null
) : QKViewModelCellRenderer<T> {

    override fun createView(parent: ViewGroup, inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.qk_drill_banner_cell, parent, false)
        val close = view.findViewById<View>(R.id.qk_drill_banner_cell_close)!!
        if (onClose == null) {
            close.visibility = View.GONE
        } else {
            close.setOnClickListener {
                onClose.invoke(it.context)
                // The row keeps its place in the list and shrinks to nothing.
                view.findViewById<View>(R.id.qk_study_object_cell)!!.visibility = View.GONE
            }
        }
        return view
    }

    override fun bind(view: View, viewModel: QuizListViewModel<T>, position: Int) {
        view.findViewById<TextView>(R.id.qk_study_object_cell_name)!!.text = title(view.context)
        if (imageResId != 0) {
            val image = view.findViewById<ImageView>(R.id.qk_study_object_cell_image)!!
            image.setImageResource(imageResId)
            image.visibility = View.VISIBLE
        }
    }
}
