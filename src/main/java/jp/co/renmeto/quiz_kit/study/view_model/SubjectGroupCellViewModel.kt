/*
 * Cell for one subject group, drawn by a renderer the screen hands in. A tap plays the select
 * sound and starts groupActivityClass, with the group stored in the intent by SubjectGroupIntents.
 * Unlike OpenActivityViewModel, the intent is built at tap time from the activity that was tapped.
 */
package jp.co.renmeto.quiz_kit.study.view_model

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.activity.args.SubjectGroupIntents
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.model.SubjectGroup
import jp.co.renmeto.quiz_kit.study.ClickLocker

/**
 * 教科グループのセル。タップでそのグループの画面 (groupActivityClass) を開く。
 */
class SubjectGroupCellViewModel(
        private val subjectGroup: SubjectGroup,
        private val renderer: QKViewModelCellRenderer<StudyObject>,
        private val groupActivityClass: Class<*>,
        clickLocker: ClickLocker
) : StudyObjectCellViewModel(clickLocker) {

    /**
     * The group itself is the cell's object.
     */
    override val studyObject: StudyObject
        get() = subjectGroup

    /** The renderer the screen shares among its group cells */
    override fun createCellRenderer(): QKViewModelCellRenderer<StudyObject> = renderer

    override fun onSelect(activity: FragmentActivity) {
        GR.instance()
                .oggSoundPlayer
                .play(AppComponents.resourceIds().selectStudyObjectResID())

        // A new intent on every tap, so extras from an earlier tap never carry over.
        val intent = Intent(activity, groupActivityClass)
        activity.startActivity(SubjectGroupIntents.putSubjectGroup(intent, subjectGroup))
    }
}
