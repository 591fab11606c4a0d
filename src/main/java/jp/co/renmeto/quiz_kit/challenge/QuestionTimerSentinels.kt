/*
 * Holds one shared timer that reports 0 ms elapsed, Long.MAX_VALUE remaining and its start already
 * passed. It ignores every control call and never calls a delegate.
 */
package jp.co.renmeto.quiz_kit.challenge

/**
 * 特別な意味を持つタイマー。
 */
object QuestionTimerSentinels {

    /**
     * 制限時間の無い問題のタイマー。時間を計らず、通知もしない。
     * ChallengeActivity はこのタイマーのときいつでも回答を受け付ける。
     */
    val DUMMY: QuestionTimerInterface = object : QuestionTimerInterface {
        override val milliTimeFromStart: Long get() = 0L
        // Long.MAX_VALUE stays constant, so the remaining time never counts down to 0.
        override fun getMilliTimeToEnd(): Long = Long.MAX_VALUE
        override fun hasPassedStartTime(): Boolean = true
        override fun start() {}
        override fun stop() {}
        override fun abort() {}
        override fun resume(milliTimeToEnd: Long) {}
    }
}
