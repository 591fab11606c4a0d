package jp.co.renmeto.quiz_kit.model

import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.style.QKStyle

/**
 * Anything a study cell shows and a challenge can be started from: the catalog, groups, subjects,
 * categories, quizzes and the special objects built on them. The counts come from the questions
 * it covers and the cleared marks in QuizProgress.
 */
abstract class StudyObject {
    abstract val id: String
    abstract val name: String

    /** The name shown in cells; the full name unless a shorter one is given. */
    open val shortName: String
        get() = name

    /** Every question this object covers, in order. */
    abstract val studyQuestions: List<Question>

    open val questionsCount: Int
        get() = studyQuestions.size

    open val clearedQuestionsCount: Int
        get() = studyQuestions.count { QuizProgress.isCleared(it.id) }

    /** 0 means no image. */
    open val imageResID: Int
        get() = 0

    open val hasImage: Boolean
        get() = imageResID != 0

    /** Null keeps the theme's colours. */
    open val qkStyle: QKStyle?
        get() = null
}
