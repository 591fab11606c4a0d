package jp.co.renmeto.quiz_kit.model

import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.style.QKStyle

/**
 * The gallery of a category's questions, as a study cell.
 *
 * @param enabled whether the category shows a gallery cell at all
 */
class QuizCategoryGallery(val quizCategory: QuizCategory, val enabled: Boolean) : StudyObject() {

    override val id: String
        get() = "${quizCategory.id}.gallery"

    /** For example "Kanji 1 Gallery" */
    override val name: String
        get() = QuizApplication.instance().getString(R.string.qk_gallery_name, quizCategory.shortName)

    override val studyQuestions: List<Question>
        get() = quizCategory.questions.loadedQuestions

    override val qkStyle: QKStyle
        get() = quizCategory.qkStyle
}
