/*
 * Shows every question of one quiz category as a grid of square text cells, and opens a question's
 * detail screen when its cell is tapped. setObjectsOnCreate reads the category from the launching
 * intent. onCreate then logs a page view, sets the title and attaches a QuestionGalleryAdapter
 * backed by the category's questions. The adapter gets the count and items from its data source
 * and lets QuestionCellFactory build and fill each cell.
 */
package jp.co.renmeto.quiz_kit.gallery.kanji_kaki

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.TextView
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.activity.ActivityArgs
import jp.co.renmeto.quiz_kit.activity.CommonActivity
import jp.co.renmeto.quiz_kit.activity.QuestionDetailNavigator
import jp.co.renmeto.quiz_kit.model.GalleryDataSource
import jp.co.renmeto.quiz_kit.model.QuizCategory
import jp.co.renmeto.quiz_kit.model.QuizCategoryQuestionsGalleryDataSource
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.style.QKStyle

/**
 * Grid gallery of all questions in a kanji-kaki quiz category.
 */
class GalleryKanjiKakiQuestionsActivity : CommonActivity() {
    /**
     * Assigned in setObjectsOnCreate and read by onCreate and qkStyle, so reading it before that
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var quizCategory: QuizCategory

    /**
     * Reads the text size and cell width from dimension resources once, so every cell built by one
     * factory shares the same square layout params rather than recomputing them per cell.
     */
    class QuestionCellFactory(context: Context){
        private val textSize = context.resources.getDimensionPixelSize(R.dimen.qk_gallery_kanji_kaki_question_cell_textSize)
        private val cellWidth = context.resources.getDimensionPixelSize(R.dimen.qk_gallery_kanji_kaki_question_cell_layout_width)
        private val cellLayoutParams = AbsListView.LayoutParams(cellWidth, cellWidth)

        fun bindQuestion(view: View, question: Question){
            val v = view as TextView
            v.text = question.answer
        }

        fun createCellView(parent: ViewGroup): View {
            val view = TextView(parent.context)
            view.layoutParams = cellLayoutParams
            view.setBackgroundResource(R.drawable.qk_gallery_question_cell_background)
            view.setTextColor(Color.BLACK)
            // The dimension is already in pixels, so the unit is PX to avoid scaling it a second
            // time.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            view.setGravity(Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL)
            // The configured typeface is applied only when one is set; otherwise the TextView
            // keeps its default.
            if (AppComponents.appConfig().challengeTextTypeFace != null) {
                view.setTypeface(AppComponents.appConfig().challengeTextTypeFace)
            }
            return view
        }
    }

    inner class QuestionGalleryAdapter(context: Context, private val dataSource: GalleryDataSource) : BaseAdapter() {
        private var cellFactory: QuestionCellFactory

        init {
            this.cellFactory = QuestionCellFactory(context)
        }

        /**
         * Opens the detail screen with the question's own category rather than the activity's; the
         * clicked view is not used.
         */
        private fun onCellClicked(question: Question, activity: GalleryKanjiKakiQuestionsActivity, view: View) {
            QuestionDetailNavigator(question.quizCategory, question).start(activity)
        }

        override fun getCount(): Int {
            return dataSource.questionsCount
        }

        override fun getItem(position: Int): Any {
            return dataSource[position]
        }

        /**
         * Every position reports id 0, so ids cannot tell items apart.
         */
        override fun getItemId(position: Int): Long {
            return 0
        }

        /**
         * A recycled convertView is reused as is and only rebound, so both the text and the click
         * listener are reset on every call; skipping either would leave a reused cell showing or
         * opening the question it held before.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val question = getItem(position) as Question
            val v = convertView ?: cellFactory.createCellView(parent)
            cellFactory.bindQuestion(v, question)
            val activity = this@GalleryKanjiKakiQuestionsActivity
            v.setOnClickListener { view -> onCellClicked(question, activity, view) }

            return v
        }
    }

    override val layoutResID: Int get() {
        return R.layout.qk_gallery_kanji_kaki_questions
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppComponents.analytics().trackPage("gallery", quizCategory.id)
        title = quizCategory.description

        val grid = findViewById<View>(R.id.qk_study_cells) as GridView
        grid.adapter =
                QuestionGalleryAdapter(this, QuizCategoryQuestionsGalleryDataSource(quizCategory.questions, null))
    }

    override fun qkStyle(): QKStyle {
        return quizCategory.qkStyle
    }

    override fun setObjectsOnCreate() {
        quizCategory = ActivityArgs.CategoryArgs.read(intent)
    }

    override fun hasBanner(): Boolean = true
}
