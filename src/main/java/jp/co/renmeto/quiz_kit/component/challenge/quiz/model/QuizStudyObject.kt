/*
 * Adapts one quiz to a study object by delegating id, name, questions and style to it, each read
 * at access time.
 */
package jp.co.renmeto.quiz_kit.component.challenge.quiz.model

import jp.co.renmeto.quiz_kit.model.Quiz
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.style.QKStyle

/**
 * クイズ [quiz] をそのまま出題元にする StudyObject （今日のおすすめクイズ）。
 */
class QuizStudyObject(val quiz: Quiz) : StudyObject() {

    override val id: String
        get() = quiz.id

    override val name: String
        get() = quiz.name

    override val studyQuestions: List<Question>
        get() = quiz.questions

    /**
     * Passes the quiz's style through, null included.
     */
    override val qkStyle: QKStyle?
        get() = quiz.qkStyle
}
