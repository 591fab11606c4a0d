/*
 * A list cell for one quiz category, drawn with the text study-object layout. Selecting it plays
 * the select sound and opens PracticeChallengeListActivity with the category attached through
 * CategoryArgs.
 */
package jp.co.renmeto.quiz_kit.component.app_type.practice.activity

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.activity.ActivityArgs.CategoryArgs
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.model.QuizCategory
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.study.ClickLocker
import jp.co.renmeto.quiz_kit.study.view_model.QKViewModelCellRenderer
import jp.co.renmeto.quiz_kit.study.view_model.StudyObjectCellRenderer
import jp.co.renmeto.quiz_kit.study.view_model.StudyObjectCellViewModel

internal class QuizCategoryCellViewModel(
    private val quizCategory: QuizCategory,
    clickLocker: ClickLocker
) : StudyObjectCellViewModel(clickLocker) {

    override fun createCellRenderer(): QKViewModelCellRenderer<StudyObject> {
        return StudyObjectCellRenderer(R.layout.qk_study_text_study_object_cell)
    }

    override fun onSelect(activity: FragmentActivity) {
        // The sound is started before the new activity, so it plays as the screen changes.
        GR.instance().oggSoundPlayer.play(AppComponents.resourceIds().selectStudyObjectResID())

        // PracticeChallengeListActivity reads the category back with CategoryArgs.read, so
        // both sides must go through CategoryArgs.
        val intent = CategoryArgs.write(Intent(activity, PracticeChallengeListActivity::class.java), quizCategory)
        activity.startActivity(intent)
    }

    /**
     * The getter returns the constructor's category on each read.
     */
    override val studyObject: StudyObject get() {
        return quizCategory
    }
}
