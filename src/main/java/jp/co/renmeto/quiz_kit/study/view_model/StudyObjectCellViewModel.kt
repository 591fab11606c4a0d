/*
 * Middle layer for StudyObject cells: it passes the lock settings on to QuizListViewModel. It also
 * supplies the text-cell renderer, which subclasses override for other layouts.
 */
package jp.co.renmeto.quiz_kit.study.view_model

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.study.ClickLocker

/**
 * StudyObject を名前と「クリア数 / 問題数」で表示するセルのビューモデル。
 */
abstract class StudyObjectCellViewModel(
        clickLocker: ClickLocker,
        locksClick: Boolean = true,
        lockMillis: Int = ClickLocker.DEFAULT_LOCK_MILLIS
) : QuizListViewModel<StudyObject>(clickLocker, locksClick, lockMillis) {

    /**
     * A new renderer on each call.
     */
    override fun createCellRenderer(): QKViewModelCellRenderer<StudyObject>
            = StudyObjectCellRenderer(R.layout.qk_study_text_study_object_cell)
}
