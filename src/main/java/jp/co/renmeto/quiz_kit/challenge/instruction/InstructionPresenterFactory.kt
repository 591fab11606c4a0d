/*
 * Hands out one shared presenter whose show does nothing.
 */
package jp.co.renmeto.quiz_kit.challenge.instruction

import jp.co.renmeto.quiz_kit.challenge.ChallengeActivity

/**
 * [InstructionPresenter] を作る。
 */
object InstructionPresenterFactory {

    /** 固有の説明を持たない出題の Presenter 。説明はヘルプダイアログに任せ、何も表示しない */
    private val DEFAULT: InstructionPresenter = object : InstructionPresenter {
        // Empty, so no instruction appears before the first question.
        override fun show(activity: ChallengeActivity) {}
    }

    /** 毎回同じオブジェクトを返す。 ChallengeActivity は同一性でヘルプ表示を判定する */
    fun create(): InstructionPresenter = DEFAULT
}
