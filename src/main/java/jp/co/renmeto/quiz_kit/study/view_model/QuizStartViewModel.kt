/*
 * Base for cells that start a quiz on their StudyObject; the bookmark, test, arcade and survival
 * cells only pass their object and locker through. A tap plays the quiz-select sound, not the
 * study-object one, then hands the object to QuizLauncher.
 */
package jp.co.renmeto.quiz_kit.study.view_model

import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.activity.QuizLauncher
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.study.ClickLocker

/**
 * タップでその StudyObject のクイズを始めるセル。
 */
abstract class QuizStartViewModel(
        override val studyObject: StudyObject,
        clickLocker: ClickLocker
) : StudyObjectCellViewModel(clickLocker) {

    /**
     * These cells use the special-cell layout instead of the text cell of
     * StudyObjectCellViewModel.
     */
    override fun createCellRenderer(): QKViewModelCellRenderer<StudyObject>
            = StudyObjectCellRenderer(R.layout.qk_study_object_special_cell)

    override fun onSelect(activity: FragmentActivity) {
        GR.instance()
                .oggSoundPlayer
                .play(AppComponents.resourceIds().selectQuizResID())
        QuizLauncher.start(activity, studyObject)
    }
}
