/*
 * Contract for showing an instruction before a challenge's first question.
 */
package jp.co.renmeto.quiz_kit.challenge.instruction

import jp.co.renmeto.quiz_kit.challenge.ChallengeActivity

/**
 * 出題の最初の問題の前に、ユーザーへ説明を見せる。
 */
interface InstructionPresenter {

    fun show(activity: ChallengeActivity)
}
