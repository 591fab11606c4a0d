/*
 * Makes the study content cell of a quiz list: a banner with a fixed title. A tap plays the select
 * sound and hands the activity to the study content manager of the quiz's category.
 */
package jp.co.renmeto.quiz_kit.category.quiz.list.view_model.cell

import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.model.Quiz
import jp.co.renmeto.quiz_kit.study.ClickLocker
import jp.co.renmeto.quiz_kit.study.view_model.QKViewModelCellRenderer
import jp.co.renmeto.quiz_kit.study.view_model.QuizListViewModel

/**
 * The study content cell of the quiz list; tapping it opens the study content of the quiz's
 * category.
 */
class StudyContentViewModel(override val studyObject: Quiz, clickLocker: ClickLocker) : QuizListViewModel<Quiz>(clickLocker) {

    /**
     * Without onClose the renderer hides the close mark, so this cell stays in the list.
     */
    override fun createCellRenderer(): QKViewModelCellRenderer<Quiz> =
        BannerCellRenderer({ it.getString(R.string.qk_study_content_title) })

    override fun onSelect(activity: FragmentActivity) {
        GR.instance().oggSoundPlayer.play(AppComponents.resourceIds().selectStudyObjectResID())
        studyObject.quizCategory.studyContentManager.open(activity)
    }
}
