package jp.co.renmeto.quiz_kit.study

import android.os.SystemClock

/**
 * 画面の二重起動を防ぐためのセルのタップロック。
 *
 * The first tap takes the lock and runs; later taps are refused until the screen resets the
 * locker on resume, or until the lock's time has passed.
 */
class ClickLocker {

    /** Uptime at which the lock frees itself; Long.MAX_VALUE holds it until reset */
    private var lockedUntil = 0L

    private val isLocked: Boolean
        get() = SystemClock.uptimeMillis() < lockedUntil

    /**
     * Takes the lock when it is free. millis = 0 holds it until reset.
     *
     * @return true when the tap may run
     */
    fun lock(millis: Int): Boolean {
        if (isLocked) return false
        lockedUntil = if (millis > 0) SystemClock.uptimeMillis() + millis else Long.MAX_VALUE
        return true
    }

    fun reset() {
        lockedUntil = 0L
    }

    companion object {
        /**
         * A tap's lock; long enough to cover a double tap, short enough that a tap which opened
         * no screen (a message dialog) leaves the cells usable.
         */
        const val DEFAULT_LOCK_MILLIS = 1000
    }
}
