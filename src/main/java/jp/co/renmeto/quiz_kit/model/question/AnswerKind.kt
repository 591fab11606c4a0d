package jp.co.renmeto.quiz_kit.model.question

/**
 * How a question was answered. intValue is what the tracker and saved states carry.
 */
enum class AnswerKind(val intValue: Int) {
    MARU(1),
    SANKAKU(2),
    BATSU(3),
    TIMEOVER(4);

    companion object {
        /** Unknown values give null. */
        fun valueOf(intValue: Int): AnswerKind? = values().firstOrNull { it.intValue == intValue }
    }
}
