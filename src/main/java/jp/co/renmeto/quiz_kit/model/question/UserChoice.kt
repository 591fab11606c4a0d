package jp.co.renmeto.quiz_kit.model.question

/**
 * One answer the user gave: the question, how it was judged and the text entered or recognized.
 */
class UserChoice(val question: Question, val answerKind: AnswerKind, val text: String) {
    companion object {
        /** The choice recorded when the question's time runs out: time-over with no text. */
        @JvmStatic
        fun createTimeoverChoice(question: Question): UserChoice = UserChoice(question, AnswerKind.TIMEOVER, "")
    }
}
