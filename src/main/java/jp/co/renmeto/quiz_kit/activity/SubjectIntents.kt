package jp.co.renmeto.quiz_kit.activity

import android.content.Intent
import jp.co.renmeto.quiz_kit.model.Subject

/**
 * 教科を受け渡す Intent の引数。
 */
object SubjectIntents {

    private const val KEY_SUBJECT_ID = "jp.co.renmeto.quiz_kit.subject_id"

    fun putSubject(intent: Intent, subject: Subject): Intent = intent.putExtra(KEY_SUBJECT_ID, subject.id)

    /**
     * @throws IllegalArgumentException when the intent names no subject of the content
     */
    fun fromIntent(intent: Intent): Subject {
        val id = ActivityArgs.requireId(intent, KEY_SUBJECT_ID)
        return ActivityArgs.subjects().firstOrNull { it.id == id } ?: throw IllegalArgumentException("no subject $id")
    }
}
