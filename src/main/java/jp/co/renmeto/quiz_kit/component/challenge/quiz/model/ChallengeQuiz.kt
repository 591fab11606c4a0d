/*
 * Defines the quick-start study object: a fixed id, a localized name, and every catalog study
 * question as its pool, read fresh on each access.
 */
package jp.co.renmeto.quiz_kit.component.challenge.quiz.model

import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * クイックスタート：全科目の問題から [QUESTIONS_COUNT] 問を選んですぐに始める出題元。
 */
class ChallengeQuiz : StudyObject() {

    /**
     * The id is constant, so every quick start shares one identity.
     */
    override val id: String
        get() = "quick_start"

    override val name: String
        get() = QuizApplication.instance().getString(R.string.qk_challenge_quick_start_name)

    override val studyQuestions: List<Question>
        get() = AppComponents.catalog().studyQuestions

    companion object {
        /** 1 回の問題数 */
        const val QUESTIONS_COUNT = 10
    }
}
