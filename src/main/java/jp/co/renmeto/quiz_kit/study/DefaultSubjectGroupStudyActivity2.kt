/*
 * Subject group screen whose subject cells open DefaultSubjectStudyActivity with the subject
 * stored in the intent.
 */
package jp.co.renmeto.quiz_kit.study

import android.content.Intent
import jp.co.renmeto.quiz_kit.activity.SubjectIntents
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.model.Subject
import jp.co.renmeto.quiz_kit.study.view_model.OpenActivityViewModel
import jp.co.renmeto.quiz_kit.study.view_model.QuizListViewModel

/**
 * 教科グループの画面。教科のセルは教科の画面を開く。
 */
class DefaultSubjectGroupStudyActivity2 : SubjectGroupStudyActivity2() {

    /**
     * The intent is built once, when the cell is made, and every allowed tap reuses it.
     */
    override fun createSubjectViewModel(subject: Subject): QuizListViewModel<StudyObject> =
            OpenActivityViewModel(subject, SubjectIntents.putSubject(Intent(this, DefaultSubjectStudyActivity::class.java), subject), clickLocker)
}
