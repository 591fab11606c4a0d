package jp.co.renmeto.quiz_kit.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context

import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R

/**
 * Help dialogs shown once, each under its own key in the app's preferences.
 */
object HelpDialogPrefs {
    private const val PREFS_NAME = "qk_help_dialog"

    private fun prefs() = QuizApplication.instance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun isShown(key: String): Boolean = prefs().getBoolean(key, false)

    private fun setShown(key: String) {
        prefs().edit().putBoolean(key, true).apply()
    }

    /**
     * Shows the help until the user confirms it with OK: a dialog closed any other way shows again
     * next time. A blank message shows nothing.
     */
    fun show(activity: Activity, messageResID: Int, key: String) {
        if (isShown(key)) return
        val message = activity.getString(messageResID)
        if (message.isBlank()) return
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(R.string.qk_ok) { _, _ -> setShown(key) }
            .show()
    }

    /**
     * Shows the help the first time only; it counts as shown as soon as it appears. A blank message
     * shows nothing.
     */
    fun showOnce(activity: Activity, messageResID: Int, key: String) {
        if (isShown(key)) return
        val message = activity.getString(messageResID)
        if (message.isBlank()) return
        setShown(key)
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(R.string.qk_ok, null)
            .show()
    }
}
