package jp.co.renmeto.quiz_kit.model

import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.style.QKStyle

/**
 * A gallery over a category's questions in data order. A category's questions carry no answers of
 * their own, so no answer mark is shown.
 *
 * @param currentQuestion the question the cursor starts on; null starts on the first one
 */
class QuizCategoryQuestionsGalleryDataSource(
    questions: QuizCategory.Questions,
    currentQuestion: Question?
) : GalleryDataSource {

    private val questionList: List<Question> = questions.loadedQuestions

    /** -1 when the question is not in the list, which starts on the first one too */
    private var index = currentQuestion?.let { questionList.indexOf(it) }?.coerceAtLeast(0) ?: 0

    override val currentQuestion: Question
        get() = questionList[index]

    /** The description of the current question's category */
    override val name: String
        get() = currentQuestion.quizCategory.description

    override val qkStyle: QKStyle
        get() = currentQuestion.quizCategory.qkStyle

    override val questionsCount: Int
        get() = questionList.size

    override fun get(index: Int): Question = questionList[index]

    override val isShowAnswerKind: Boolean
        get() = false

    override val currentAnswerKind: AnswerKind?
        get() = null

    override fun hasNextQuestion(): Boolean = index < questionList.size - 1

    override fun hasPrevQuestion(): Boolean = index > 0

    override fun nextQuestion() {
        if (hasNextQuestion()) index++
    }

    override fun prevQuestion() {
        if (hasPrevQuestion()) index--
    }
}
