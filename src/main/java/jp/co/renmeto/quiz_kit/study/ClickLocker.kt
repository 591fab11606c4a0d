package jp.co.renmeto.quiz_kit.study

import android.os.SystemClock

/**
 * 画面の二重起動を防ぐためのセルのタップロック。
 *
 * The first tap takes the lock and runs; later taps are refused until the screen resets the
 * locker on resume, or until the lock's time has passed.
 */
class ClickLocker {

    /** Uptime at which the lock frees itself */
    private var lockedUntil = 0L

    private val isLocked: Boolean
        get() = SystemClock.uptimeMillis() < lockedUntil

    /**
     * Takes the lock for millis when it is free.
     *
     * @return true when the tap may run
     */
    fun lock(millis: Int): Boolean {
        if (isLocked) return false
        lockedUntil = SystemClock.uptimeMillis() + millis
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
