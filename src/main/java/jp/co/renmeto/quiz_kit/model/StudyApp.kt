package jp.co.renmeto.quiz_kit.model

import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * The practice part of the app: its own subjects, each with categories played through survival,
 * arcade and the category's quizzes.
 */
class StudyApp(override val name: String, val subjects: List<Subject>) : StudyObject() {

    override val id: String
        get() = "study_app"

    val quizCategories: List<QuizCategory>
        get() = subjects.flatMap { it.quizCategories }

    override val studyQuestions: List<Question>
        get() = subjects.flatMap { it.studyQuestions }
}
