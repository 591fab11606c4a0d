/*
 * Adds a cell that plays the quiz-select sound and then launches a challenge quiz through
 * QuizLauncher, and it draws the cell with the special study-object layout.
 */
package jp.co.renmeto.quiz_kit.study.view_model

import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.activity.QuizLauncher
import jp.co.renmeto.quiz_kit.component.challenge.quiz.model.ChallengeQuiz
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.study.ClickLocker

class ChallengeQuizViewModel(clickLocker: ClickLocker) : StudyObjectCellViewModel(clickLocker) {

    /**
     * This instance feeds the cell's display only. onSelect starts the quiz with a separate
     * ChallengeQuiz created at tap time.
     */
    override val studyObject: StudyObject = ChallengeQuiz()

    override fun createCellRenderer(): QKViewModelCellRenderer<StudyObject>
            = StudyObjectCellRenderer(R.layout.qk_study_object_special_cell)

    override fun onSelect(activity: FragmentActivity) {

        GR.instance()
                .oggSoundPlayer
                .play(AppComponents.resourceIds().selectQuizResID())

        // The sound is started before the launch, so it is heard while the quiz screen opens.
        QuizLauncher.start(activity, ChallengeQuiz())
    }
}
