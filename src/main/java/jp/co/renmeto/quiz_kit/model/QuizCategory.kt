package jp.co.renmeto.quiz_kit.model

import jp.co.renmeto.quiz_kit.challenge.builder.ChallengeActivityBuilderInterface
import jp.co.renmeto.quiz_kit.challenge.builder.GtecSpeakingChallengeActivityBuilder
import jp.co.renmeto.quiz_kit.component.challenge.quiz.model.TestQuiz
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.study.content.builder.StudyContentManager
import jp.co.renmeto.quiz_kit.style.QKStyle

/**
 * A category of a subject: its quizzes and all their questions, with the cells and modes built on
 * them (gallery, bookmarks, test quiz, survival and arcade).
 */
class QuizCategory(
    override val id: String,
    override val name: String,
    private val shortNameValue: String,
    /** The longer title, shown on the gallery screen */
    val description: String,
    val subject: Subject,
    override val qkStyle: QKStyle,
    val isDaimon: Boolean,
    galleryEnabled: Boolean,
    val studyContentManager: StudyContentManager
) : StudyObject() {

    internal val quizList = mutableListOf<Quiz>()
    internal val questionList = mutableListOf<Question>()

    override val shortName: String
        get() = shortNameValue.ifEmpty { name }

    val quizzes = Quizzes()

    val questions = Questions()

    override val studyQuestions: List<Question>
        get() = questionList

    val params = QuizCategoryParams(this)

    val gallery = QuizCategoryGallery(this, galleryEnabled)

    val bookmarks = Bookmarks(this)

    /** Every category is played with the GTEC speaking challenge. */
    val challengeActivityBuilder: ChallengeActivityBuilderInterface
        get() = GtecSpeakingChallengeActivityBuilder()

    /**
     * The category's quizzes, with the stand-in quiz that non-quiz cells of the quiz list carry and
     * the test quiz over the whole category.
     */
    inner class Quizzes {
        val loadedQuizzes: List<Quiz>
            get() = quizList

        val nullQuiz: Quiz by lazy { Quiz("", "", this@QuizCategory, emptyList()) }

        val testQuiz: TestQuiz by lazy { TestQuiz(this@QuizCategory) }
    }

    /**
     * The category's questions in data order.
     */
    inner class Questions {
        val loadedQuestions: List<Question>
            get() = questionList
    }
}
