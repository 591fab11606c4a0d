/*
 * Defines how answer results reach the question content. By default showResult only forwards to
 * onChoiceSubmitted, so an implementer that needs the two to differ must override showResult.
 */
package jp.co.renmeto.quiz_kit.challenge

import jp.co.renmeto.quiz_kit.model.challenge.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserChoice
import jp.co.renmeto.quiz_kit.service.ChallengeService

/**
 * 回答の結果を出題コンテンツに表示する。
 */
interface ChallengeResultPresenter {

    /** 問題を表示する前に呼ばれる */
    fun prepare(challenge: Challenge)

    /** 回答が記録されたときに呼ばれる */
    fun onChoiceSubmitted(challengeService: ChallengeService, userChoice: UserChoice)

    /** 回答の結果を表示する */
    fun showResult(challengeService: ChallengeService, userChoice: UserChoice) {
        onChoiceSubmitted(challengeService, userChoice)
    }
}
