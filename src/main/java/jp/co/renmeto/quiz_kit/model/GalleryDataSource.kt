package jp.co.renmeto.quiz_kit.model

import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.style.QKStyle

/**
 * The questions a gallery shows, with a cursor on the one the detail screen is showing.
 */
interface GalleryDataSource {
    /** Title of the gallery screen */
    val name: String

    val qkStyle: QKStyle

    val questionsCount: Int

    operator fun get(index: Int): Question

    /** The question under the cursor */
    val currentQuestion: Question

    /** Whether the detail screen shows an answer mark for each question */
    val isShowAnswerKind: Boolean

    /** The mark of the current question; null when it has none */
    val currentAnswerKind: AnswerKind?

    fun hasNextQuestion(): Boolean

    fun hasPrevQuestion(): Boolean

    /** Moves the cursor one question forward; stays on the last one */
    fun nextQuestion()

    /** Moves the cursor one question back; stays on the first one */
    fun prevQuestion()
}
