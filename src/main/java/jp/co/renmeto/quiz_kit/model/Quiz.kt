package jp.co.renmeto.quiz_kit.model

import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.style.QKStyle

/**
 * One quiz of a category: a fixed run of questions played as one challenge.
 */
open class Quiz(
    override val id: String,
    override val name: String,
    val quizCategory: QuizCategory,
    val questions: List<Question>
) : StudyObject() {

    override val studyQuestions: List<Question>
        get() = questions

    override val qkStyle: QKStyle?
        get() = quizCategory.qkStyle

    /**
     * The breadcrumb "subject > category > quiz", for example "Greetings > Hello > Quiz 1".
     */
    fun generatePankuzu(): String = "${quizCategory.subject.name} > ${quizCategory.name} > $name"
}
