/*
 * Declares hooks through which an activity hands its pause, resume, destroy, new-intent and
 * permission-result events to an object that follows it; each call names the activity.
 */
package jp.co.renmeto.quiz_kit.activity

import android.app.Activity
import android.content.Intent

/**
 * Activity のライフサイクルを受け取るオブジェクトのインターフェイス。
 */
interface ActivityCallbacks {

    fun activityOnPause(activity: Activity)

    fun activityOnResume(activity: Activity)

    fun activityOnDestroy(activity: Activity)

    fun activityOnNewIntent(activity: Activity, intent: Intent)

    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray)
}
