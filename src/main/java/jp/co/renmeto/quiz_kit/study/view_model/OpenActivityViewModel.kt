/*
 * Generic cell that opens a fixed screen. The caller builds the intent and the cell keeps it; each
 * allowed tap plays the select sound and then starts it. Subclasses vary only the object, the
 * intent and the layout.
 */
package jp.co.renmeto.quiz_kit.study.view_model

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.study.ClickLocker

/**
 * StudyObject のセル。タップで intent の画面を開く。
 */
open class OpenActivityViewModel(
        override val studyObject: StudyObject,
        private val intent: Intent,
        clickLocker: ClickLocker,
        private val layoutResId: Int = R.layout.qk_study_text_study_object_cell
) : StudyObjectCellViewModel(clickLocker) {

    /**
     * The layout defaults to the text study cell, and callers may pass another.
     */
    override fun createCellRenderer(): QKViewModelCellRenderer<StudyObject> = StudyObjectCellRenderer(layoutResId)

    override fun onSelect(activity: FragmentActivity) {
        GR.instance()
                .oggSoundPlayer
                .play(AppComponents.resourceIds().selectStudyObjectResID())
        activity.startActivity(intent)
    }
}
