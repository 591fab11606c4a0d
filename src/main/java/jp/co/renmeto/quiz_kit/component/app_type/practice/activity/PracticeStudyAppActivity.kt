/*
 * Top screen of the study app: one text cell per subject, then a house ad cell added after them,
 * under the app name title and a fixed background image. It always reports itself as root because
 * enabled is a constant true.
 */
package jp.co.renmeto.quiz_kit.component.app_type.practice.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.study.StudyActivity
import jp.co.renmeto.quiz_kit.study.view_model.QuizListViewModel

class PracticeStudyAppActivity : StudyActivity() {
    private val enabled = true

    override fun isRootActivity(): Boolean {
        return enabled
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.qk_app_name)

        // The cast throws if the layout has no qk_study_background view or if that view is not an
        // ImageView.
        val image = findViewById<View>(R.id.qk_study_background) as ImageView
        image.setImageResource(R.drawable.qk_study_app_background)
    }

    /**
     * Nothing is read from the intent here, because this screen lists every subject.
     */
    override fun setObjectsOnCreate() {}

    override fun hasBanner(): Boolean {
        return true
    }

    override fun createViewModels(): List<QuizListViewModel<StudyObject>> {
        val subjectCellViewModels = ArrayList<QuizListViewModel<StudyObject>>(AppComponents.studyApp().subjects.size)

        for (subject in AppComponents.studyApp().subjects) {
            subjectCellViewModels.add(SubjectCellViewModel(subject, clickLocker))
        }
        // The house ad is added after the subject loop, with false as isOnTop.
        addHouseAdViewModel(subjectCellViewModels, AppComponents.studyApp(), R.layout.qk_style_image_text_study_object_cell, false)
        return subjectCellViewModels
    }
}
