package jp.co.renmeto.quiz_kit.study.view_model

import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.study.ClickLocker

/**
 * 学習画面の一覧の 1 セル分のビューモデル。
 *
 * @param locksClick false for cells whose tap opens nothing that must run once
 * @param lockMillis how long a tap holds the locker at most (the screen frees it on resume)
 */
abstract class QuizListViewModel<T>(
        private val clickLocker: ClickLocker,
        private val locksClick: Boolean = true,
        private val lockMillis: Int = ClickLocker.DEFAULT_LOCK_MILLIS
) {

    /** The object the cell shows */
    abstract val studyObject: T

    abstract fun createCellRenderer(): QKViewModelCellRenderer<T>

    /** Runs the cell's action; the screen calls it only when tryLock allowed the tap */
    abstract fun onSelect(activity: FragmentActivity)

    /**
     * @return true when the tap may run, taking the screen's locker if this cell locks
     */
    fun tryLock(): Boolean = !locksClick || clickLocker.lock(lockMillis)
}
