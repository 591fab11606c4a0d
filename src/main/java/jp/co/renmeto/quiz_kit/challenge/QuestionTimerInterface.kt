package jp.co.renmeto.quiz_kit.challenge

/**
 * 問題の制限時間を管理するタイマー。
 */
interface QuestionTimerInterface {

    /** 開始からの経過時間 (ms) */
    val milliTimeFromStart: Long

    /** 終了までの残り時間 (ms) */
    fun getMilliTimeToEnd(): Long

    /** 開始時刻を過ぎていれば true */
    fun hasPassedStartTime(): Boolean

    fun start()

    /** 停止する。再開はできない */
    fun stop()

    /** 中断する。 [resume] で再開できる */
    fun abort()

    /** 残り時間 [milliTimeToEnd] から再開する */
    fun resume(milliTimeToEnd: Long)

    /**
     * タイマーの通知を受け取る。
     */
    interface QuestionTimerDelegateInterface {

        fun onTimerStart(timer: QuestionTimerInterface)

        /**
         * @param fromStart 開始からの経過時間 (ms)
         * @param toEnd 終了までの残り時間 (ms)
         */
        fun onTimerTick(sender: QuestionTimerInterface, fromStart: Long, toEnd: Long)

        fun onTimerStop(timer: QuestionTimerInterface)
    }
}
