package jp.co.renmeto.quiz_kit.model

import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * The extra challenge modes a category offers in the practice list: survival and arcade, each over
 * all of the category's questions.
 */
class QuizCategoryParams(quizCategory: QuizCategory) {
    val survival = ModeParam(quizCategory, Mode.SURVIVAL)
    val arcade = ModeParam(quizCategory, Mode.ARCADE)

    enum class Mode(val nameResID: Int) {
        /** Questions go on until the first wrong answer. */
        SURVIVAL(R.string.qk_challenge_survival),
        /** Questions go on against the clock. */
        ARCADE(R.string.qk_challenge_arcade)
    }

    /**
     * One mode of one category, as a cell and challenge source.
     */
    class ModeParam(val quizCategory: QuizCategory, val mode: Mode) : StudyObject() {
        override val id: String
            get() = "${quizCategory.id}.${mode.name.lowercase()}"

        override val name: String
            get() = QuizApplication.instance().getString(mode.nameResID)

        override val studyQuestions: List<Question>
            get() = quizCategory.questions.loadedQuestions

        override val qkStyle
            get() = quizCategory.qkStyle
    }
}
