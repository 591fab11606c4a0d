/*
 * Passes a subject group between screens by its id and looks it up again among the content's
 * subject groups when it is read.
 */
package jp.co.renmeto.quiz_kit.activity.args

import android.content.Intent
import jp.co.renmeto.quiz_kit.activity.ActivityArgs
import jp.co.renmeto.quiz_kit.model.SubjectGroup

/**
 * 教科グループを受け渡す Intent の引数。
 */
object SubjectGroupIntents {

    private const val KEY_SUBJECT_GROUP_ID = "jp.co.renmeto.quiz_kit.subject_group_id"

    fun putSubjectGroup(intent: Intent, subjectGroup: SubjectGroup): Intent =
            intent.putExtra(KEY_SUBJECT_GROUP_ID, subjectGroup.id)

    /**
     * @throws IllegalArgumentException when the intent names no subject group of the content
     */
    fun fromIntent(intent: Intent): SubjectGroup {
        val id = ActivityArgs.requireId(intent, KEY_SUBJECT_GROUP_ID)
        // Only the catalog's subject groups are searched. An id not among them throws
        // IllegalArgumentException, and so does a missing extra, through requireId.
        return ActivityArgs.subjectGroups().firstOrNull { it.id == id }
                ?: throw IllegalArgumentException("no subject group $id")
    }
}
