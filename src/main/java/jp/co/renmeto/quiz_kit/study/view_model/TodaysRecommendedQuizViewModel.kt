/*
 * Adds a cell showing today's recommended quiz. The renderer fills in the first question's
 * subtitle and the quiz's pankuzu string, and a tap starts that quiz with the select sound. Both
 * the renderer and onSelect call TodaysRecommendFeature.quizzes on every use and take the first
 * entry. createView stores a CellHolder as the view's tag, and bind reads it back from there.
 */
package jp.co.renmeto.quiz_kit.study.view_model

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.activity.QuizLauncher
import jp.co.renmeto.quiz_kit.component.challenge.quiz.model.QuizStudyObject
import jp.co.renmeto.quiz_kit.feature.TodaysRecommendFeature
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.study.ClickLocker
import jp.co.renmeto.quiz_kit.util.DensityUtil

/**
 * 今日のおすすめクイズ
 */
class TodaysRecommendedQuizViewModel(
    clickLocker: ClickLocker
) : StudyObjectCellViewModel(clickLocker) {

    /**
     * This object is created once, when the view model is built, and is not refreshed later.
     */
    override val studyObject: StudyObject = TodaysRecommendStudyObject.create();

    override fun createCellRenderer(): QKViewModelCellRenderer<StudyObject>
        = TodaysRecommendedQuizCellRenderer()

    override fun onSelect(activity: FragmentActivity) {
        // The list is fetched again at tap time, so the quiz that launches is the one that is
        // first now, not the one shown at bind time.
        val quizzes = TodaysRecommendFeature.quizzes(activity)

        // If there are no quizzes, the tap does nothing, with no sound and no launch.
        if(quizzes.isEmpty()) {
            return
        }

        GR.instance()
            .oggSoundPlayer
            .play(AppComponents.resourceIds().selectQuizResID())

        // Only the first quiz is started, wrapped in a QuizStudyObject.
        QuizLauncher.start(activity, QuizStudyObject(quizzes[0]))
    }

    class TodaysRecommendedQuizCellRenderer : QKViewModelCellRenderer<StudyObject> {

        override fun bind(view: View, viewModel: QuizListViewModel<StudyObject>, position: Int) {
            val quizList = TodaysRecommendFeature
                .quizzes(view.context)

            // When there are no quizzes, or the first quiz has no questions, bind returns early
            // and does not change the cell's text.
            if(quizList.isEmpty()) return

            val quiz = quizList[0]
            val questions = quiz.questions

            if(questions.isEmpty()) {
                return
            }
            val question = questions[0]

            // The cast works only on views from createView, which sets this tag.
            val holder = view.tag as CellHolder
            DensityUtil.setAutoSize(
                holder.nameView,
                question.normalizedPlayerSubtitle()
            )
            // The pankuzu text is wrapped in parentheses with spaces, for example "( X )" for a
            // pankuzu of X.
            DensityUtil.setAutoSize(
                holder.pankuzuView,
                "( ${quiz.generatePankuzu()} )"
            )
        }

        override fun createView(parent: ViewGroup, inflater: LayoutInflater): View {
            val cellView = inflater.inflate(
                R.layout.qk_study_todays_recommended_quiz_cell,
                parent,
                false
            ) as ViewGroup

            cellView.let {
                // All three views must exist in qk_study_todays_recommended_quiz_cell, otherwise
                // the !! throws while the view is being created.
                val holder = CellHolder(
                    it.findViewById(R.id.qk_study_object_cell)!!,
                    it.findViewById<TextView>(R.id.qk_study_object_cell_name)!!,
                    it.findViewById<TextView>(R.id.qk_study_todays_recommended_quiz_cell_pankuzu)!!,
                )
                DensityUtil.setAutoSize(holder.nameView)

                cellView.tag = holder
                return cellView
            }
        }
    }

    /**
     * A plain holder for the cell's three views, all of them non-null once constructed.
     */
    class CellHolder(
        private val cellView: View,
        val nameView: TextView,
        val pankuzuView: TextView
    )
}
