package jp.co.renmeto.quiz_kit.model

import android.content.Context
import android.content.SharedPreferences

import jp.co.renmeto.quiz_kit.QuizApplication

/**
 * The learner's progress: which questions are cleared and the saved state of challenges. It lives
 * in the app's SharedPreferences, so it survives restarts.
 */
object QuizProgress {
    private const val PREFS_NAME = "qk_quiz_progress"
    private const val CLEARED_PREFIX = "cleared."
    private const val STATE_PREFIX = "state."
    private const val AWARDED_PREFIX = "awarded."

    private val prefs: SharedPreferences
        get() = QuizApplication.instance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun isCleared(questionId: String): Boolean = prefs.getBoolean(CLEARED_PREFIX + questionId, false)

    fun markCleared(questionIds: Collection<String>) {
        val editor = prefs.edit()
        questionIds.forEach { editor.putBoolean(CLEARED_PREFIX + it, true) }
        editor.apply()
    }

    /** Whether the award certificate of the category has been given */
    fun isAwarded(categoryId: String): Boolean = prefs.getBoolean(AWARDED_PREFIX + categoryId, false)

    fun markAwarded(categoryIds: Collection<String>) {
        val editor = prefs.edit()
        categoryIds.forEach { editor.putBoolean(AWARDED_PREFIX + it, true) }
        editor.apply()
    }

    /**
     * A null value removes the key.
     */
    fun saveState(key: String, value: String?) {
        val editor = prefs.edit()
        if (value == null) editor.remove(STATE_PREFIX + key) else editor.putString(STATE_PREFIX + key, value)
        editor.apply()
    }

    fun loadState(key: String): String? = prefs.getString(STATE_PREFIX + key, null)

    /**
     * Forgets every cleared question, award and saved state (the settings' reset).
     */
    fun reset() {
        prefs.edit().clear().apply()
    }
}
