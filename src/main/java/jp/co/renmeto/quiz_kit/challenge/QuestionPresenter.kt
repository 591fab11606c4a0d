package jp.co.renmeto.quiz_kit.challenge

import jp.co.renmeto.quiz_kit.model.challenge.Challenge
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * A view part that shows one question.
 */
interface QuestionPresenter {
    fun setQuestion(question: Question?)

    fun setQuestionIndex(questionIndex: Int)

    /**
     * Shows the challenge's current question at its index.
     */
    fun setQuestionWithChallenge(challenge: Challenge) {
        setQuestionIndex(challenge.status.index)
        setQuestion(challenge.currentQuestion)
    }
}
