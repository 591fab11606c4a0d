package jp.co.renmeto.quiz_kit.model

import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * A group of subjects, the cells of the root screen.
 */
class SubjectGroup(
    override val id: String,
    override val name: String,
    override val imageResID: Int
) : StudyObject() {

    internal val subjectList = mutableListOf<Subject>()

    val subjects: List<Subject>
        get() = subjectList

    override val studyQuestions: List<Question>
        get() = subjectList.flatMap { it.studyQuestions }
}
