/*
 * Backs a list of questions with one row view per question. Each row shows the question's player
 * title and subtitle, and the selected row is tinted light gray while the others are white.
 * getView inflates a fresh row on every call and records it in views by position, so the selection
 * setter can recolor rows that were already built. Replacing models resets selection to 0 and
 * reallocates views to the new size. Row clicks go to the listener with their position and
 * question.
 */
package jp.co.valmera.quiz_kit.question_player.activity

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.util.DensityUtil
import jp.co.valmera.quiz_kit.question_player.R

class QuestionPlayerCellAdapter(private val mContext: Context, private val mListener: QuestionPlayerCellListener) : BaseAdapter() {
    /**
     * Holds the last row built for each position; an entry stays null until getView has built that
     * row.
     */
    private var views = arrayOfNulls<View>(0)
    var models: List<Question> = listOf()
        set(value) {
            field = value
            // This runs before views is reallocated, so it recolors rows of the previous list, and
            // the new array starts empty.
            this.selection = 0
            this.views = arrayOfNulls(models.size)
        }

    /**
     * Null when selection is outside the list or when its row has not been built yet.
     */
    val selectionCell: View? get() = if (selection in 0 .. views.lastIndex) views[selection] else null

    override fun getCount(): Int {
        return models.size
    }

    override fun getItem(position: Int): Any {
        return models.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Setting it recolors every recorded row: the one at value gets SELECTION_CELL and all others
     * turn white. Rows built later get their color in getView.
     */
    var selection: Int = 0
        set(value) {
            field = value
            this.views.forEachIndexed { i, view ->
                if (i == value) {
                    view?.setBackgroundColor(SELECTION_CELL)
                } else {
                    view?.setBackgroundColor(Color.WHITE)
                }
            }
        }

    override fun getView(position: Int, v: View?, parent: ViewGroup): View {
        val model = models[position]

        val inflater = LayoutInflater.from(mContext)
        // The recycled view v is ignored, so each call builds a new row.
        val view = inflater.inflate(R.layout.qk_question_player_cell, parent, false)!!

        val titleView = view.findViewById<TextView>(R.id.title_text)!!
        titleView.text = model.playerTitle

        val subtitleView = view.findViewById<TextView>(R.id.subtitle_text)!!
        DensityUtil.setText(subtitleView, model.playerSubtitle)

        view.setOnClickListener {
            mListener.onSelect(position, model)
        }

        // Only the selected row is colored here; other rows keep the layout's own background.
        if (selection == position) {
           view.setBackgroundColor(SELECTION_CELL)
        }

        views[position] = view

        return view
    }

    interface QuestionPlayerCellListener {
        fun onSelect(position: Int, model: Question)
    }

    companion object
    {
        private val SELECTION_CELL = Color.parseColor("#eeeeee")
    }
}
