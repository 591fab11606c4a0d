/*
 * Holds a subject's categories, which the repository appends to categoryList while loading;
 * quizCategories and studyQuestions read that list on each call, so questions follow category
 * order, and the test quiz is built on first use.
 */
package jp.co.renmeto.quiz_kit.model

import jp.co.renmeto.quiz_kit.component.challenge.quiz.model.TestQuiz
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.style.QKStyle

/**
 * A subject: a list of quiz categories.
 */
class Subject(
    override val id: String,
    override val name: String,
    private val shortNameValue: String,
    override val imageResID: Int,
    override val qkStyle: QKStyle,
    val isDaimon: Boolean
) : StudyObject() {

    internal val categoryList = mutableListOf<QuizCategory>()

    val quizCategories: List<QuizCategory>
        get() = categoryList

    /**
     * An empty short name falls back to name.
     */
    override val shortName: String
        get() = shortNameValue.ifEmpty { name }

    override val studyQuestions: List<Question>
        get() = categoryList.flatMap { it.studyQuestions }

    val bookmarks = Bookmarks(this)

    val testQuiz: TestQuiz by lazy { TestQuiz(this) }
}
