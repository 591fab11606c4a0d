package jp.co.renmeto.quiz_kit.model

import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * The root of the app's content: its subject groups and every subject in them.
 *
 * hasStudyApp is true when the practice part (StudyApp) is the app's root rather than an entry of
 * the subject group screen.
 */
class Catalog(
    override val name: String,
    val hasStudyApp: Boolean,
    val subjectGroups: List<SubjectGroup>,
    val subjects: List<Subject>
) : StudyObject() {

    override val id: String
        get() = "catalog"

    override val studyQuestions: List<Question>
        get() = subjects.flatMap { it.studyQuestions }

    val hasStudySubject: Boolean
        get() = subjects.isNotEmpty()

    val hasStudySubjectGroup: Boolean
        get() = subjectGroups.isNotEmpty()
}
