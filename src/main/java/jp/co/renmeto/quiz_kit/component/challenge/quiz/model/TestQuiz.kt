/*
 * Builds a test from another study object. The id is the owner's id plus ".test" and the name is a
 * fixed string. Questions and style come from the owner each time they are read.
 */
package jp.co.renmeto.quiz_kit.component.challenge.quiz.model

import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.style.QKStyle

/**
 * 科目またはカテゴリ [owner] の問題から [QUESTIONS_COUNT] 問を選んで出すテスト。
 */
class TestQuiz(val owner: StudyObject) : StudyObject() {

    /**
     * Owner id "math" gives "math.test", so each owner's test has its own id.
     */
    override val id: String
        get() = "${owner.id}.test"

    override val name: String
        get() = QuizApplication.instance().getString(R.string.qk_challenge_test_quiz_name)

    override val studyQuestions: List<Question>
        get() = owner.studyQuestions

    override val qkStyle: QKStyle?
        get() = owner.qkStyle

    companion object {
        /** 1 回のテストの問題数 */
        const val QUESTIONS_COUNT = 10
    }
}
