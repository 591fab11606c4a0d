package jp.co.renmeto.quiz_kit.activity

import android.app.Activity
import android.content.Intent

/**
 * A screen opened with [EXTRA_POPUP] set to true is a popup: it has a close item and fades
 * away when it closes.
 */
object PopupActivityHelper {
    const val EXTRA_POPUP = "jp.co.renmeto.quiz_kit.popup"

    fun isPopup(intent: Intent?): Boolean {
        return intent?.getBooleanExtra(EXTRA_POPUP, false) ?: false
    }

    /**
     * Runs after the default back handling has finished the activity; only the exit animation
     * is changed.
     */
    fun onPopupBackPressed(activity: Activity) {
        @Suppress("DEPRECATION")
        activity.overridePendingTransition(0, android.R.anim.fade_out)
    }

    fun closePopup(activity: Activity) {
        activity.finish()
        onPopupBackPressed(activity)
    }
}
