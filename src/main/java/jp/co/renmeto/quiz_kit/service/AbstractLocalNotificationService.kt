/*
 * Provides shared alarm helpers for local-notification services. Each alarm is a broadcast
 * PendingIntent to LocalNotificationBroadcastReceiver, with the notification ID as its request
 * code, so that ID alone identifies the alarm for replacing or cancelling. setAlarmAt packs the
 * message and the quiz IDs into the intent. triggerAtMillsForDays computes the wall-clock time at
 * which an alarm fires.
 */
package jp.co.renmeto.quiz_kit.service

import android.annotation.TargetApi
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import java.util.Calendar

import jp.co.renmeto.quiz_kit.local_notification.LocalNotificationInfo
import jp.co.renmeto.quiz_kit.model.Quiz

abstract class AbstractLocalNotificationService : LocalNotificationService {

    protected fun cancelAlarmAt(context: Context, notificationID: Int) {
        val intent = Intent(context, LocalNotificationBroadcastReceiver::class.java)
        // FLAG_NO_CREATE returns null when no matching alarm exists, so cancelling an ID that was
        // never set does nothing.
        val pendingIntent =
            PendingIntent.getBroadcast(context, notificationID, intent, PendingIntent.FLAG_NO_CREATE)
        if (pendingIntent != null) {
            pendingIntent.cancel()
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(pendingIntent)
        }
    }

    /**
     * AlarmManager.setExact below first appeared in API level 19, KitKat.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected fun setAlarmAt(
        activity: Activity,
        notificationID: Int,
        triggerAtMillis: Long,
        message: String,
        subMessage: String,
        quiz: Quiz?
    ) {
        val context = activity.applicationContext
        val intent = Intent(context, LocalNotificationBroadcastReceiver::class.java)

        val info =
            LocalNotificationInfo(
                activity,
                notificationID,
                message,
                subMessage,
                quiz?.quizCategory?.id ?: "",
                quiz?.id ?: ""
            )
        LocalNotificationInfo.putInfo(intent, info)
        val pendingIntent = PendingIntent.getBroadcast(
            activity.applicationContext,
            notificationID,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT
        )
        val alarmManager =
            activity.applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent)
        // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
    }

    protected fun triggerAtMillsForDays(intervalDays: Int): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()

        // The offset is added as elapsed hours rather than calendar days. For example,
        // intervalDays 1 gives now plus 23 hours 45 minutes once the next line runs.
        calendar.add(Calendar.HOUR, intervalDays * 24)
        calendar.add(Calendar.MINUTE, -15)
        return calendar.timeInMillis
    }
}
