/*
 * Wraps a quiz category as a practice-list cell. The category serves as the cell's study object,
 * and the cell draws as a banner. On selection it plays the select sound and then hands the
 * activity to the category's study content manager.
 */
package jp.co.renmeto.quiz_kit.component.app_type.practice.activity

import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.category.quiz.list.view_model.cell.BannerCellRenderer
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.model.QuizCategory
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.study.ClickLocker
import jp.co.renmeto.quiz_kit.study.view_model.QKViewModelCellRenderer
import jp.co.renmeto.quiz_kit.study.view_model.StudyObjectCellViewModel

/**
 * The study content cell of the practice list; tapping it opens the category's study content.
 */
class PracticeContentViewModel(
    private val quizCategory: QuizCategory,
    clickLocker: ClickLocker
) : StudyObjectCellViewModel(clickLocker) {

    override val studyObject: StudyObject
        get() = quizCategory

    override fun createCellRenderer(): QKViewModelCellRenderer<StudyObject> =
        BannerCellRenderer({ it.getString(R.string.qk_study_content_title) })

    override fun onSelect(activity: FragmentActivity) {
        GR.instance().oggSoundPlayer.play(AppComponents.resourceIds().selectStudyObjectResID())
        quizCategory.studyContentManager.open(activity)
    }
}
