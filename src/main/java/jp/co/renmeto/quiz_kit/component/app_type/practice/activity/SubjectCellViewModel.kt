/*
 * A list cell for one subject on the app's top screen, drawn with the same text layout as category
 * cells. Selecting it plays the select sound and opens PracticeStudySubjectActivity with the
 * subject put into the intent.
 */
package jp.co.renmeto.quiz_kit.component.app_type.practice.activity

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.activity.SubjectIntents
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.model.Subject
import jp.co.renmeto.quiz_kit.study.ClickLocker
import jp.co.renmeto.quiz_kit.study.view_model.QKViewModelCellRenderer
import jp.co.renmeto.quiz_kit.study.view_model.StudyObjectCellRenderer
import jp.co.renmeto.quiz_kit.study.view_model.StudyObjectCellViewModel

internal class SubjectCellViewModel(
    private val subject: Subject,
    clickLocker: ClickLocker
) : StudyObjectCellViewModel(clickLocker) {

    override fun createCellRenderer(): QKViewModelCellRenderer<StudyObject> {
        return StudyObjectCellRenderer(R.layout.qk_study_text_study_object_cell)
    }

    override fun onSelect(activity: FragmentActivity) {
        GR.instance().oggSoundPlayer.play(AppComponents.resourceIds().selectStudyObjectResID())

        val intent = Intent(activity, PracticeStudySubjectActivity::class.java)
        // putSubject's result is passed straight to startActivity. PracticeStudySubjectActivity
        // reads it back with SubjectIntents.fromIntent, so a change to either side must be made on
        // both.
        activity.startActivity(SubjectIntents.putSubject(intent, subject))
    }

    override val studyObject: StudyObject get() {
        return subject
    }
}
