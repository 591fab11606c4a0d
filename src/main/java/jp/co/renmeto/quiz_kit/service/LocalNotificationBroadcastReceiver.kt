/*
 * Turns a fired alarm broadcast into a visible notification. It reads the LocalNotificationInfo
 * packed into the intent and builds a notification whose tap launches the app's launcher activity
 * with the same extras. It then posts that notification in place of whatever this app was showing.
 * A missing info or a blank message produces no notification.
 */
package jp.co.renmeto.quiz_kit.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build

import androidx.core.app.NotificationCompat

import jp.co.renmeto.quiz_kit.local_notification.LocalNotificationInfo
import jp.co.renmeto.quiz_kit.R

class LocalNotificationBroadcastReceiver : BroadcastReceiver() {
    /**
     * On Android O and later, a notification needs a channel. createNotificationChannel is called
     * on every notification, and calling it with an existing ID doesn't change that channel's
     * importance.
     */
    private fun createBuilder(context: Context, notificationManager: NotificationManager): NotificationCompat.Builder {
        val builder: NotificationCompat.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val id = "qk_local_notification_default_channel_id"
            val name = context.getString(R.string.qk_local_notification_default_title)
            val importance: Int = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel = NotificationChannel(id, name, importance)
            notificationManager.createNotificationChannel(notificationChannel)
            builder = NotificationCompat.Builder(context, notificationChannel.id)
        } else {
            @Suppress("DEPRECATION")
            builder = NotificationCompat.Builder(context)
        }

        return builder;
    }

    private fun generateNotification(
        context: Context,
        notificationManager: NotificationManager,
        intent: Intent
    ): Notification? {
        val info = LocalNotificationInfo.info(intent)

        // A null info or a blank message returns null, and onReceive then posts nothing.
        info ?: return null
        if (info.message.isBlank()) {
            return null
        }

        val builder = createBuilder(context, notificationManager)

        val contentTitle = context.getString(R.string.qk_app_name)
        builder.setTicker(contentTitle)
        builder.setSmallIcon(R.drawable.qk_notification_icon)
        val bm = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)
        builder.setLargeIcon(bm)
        builder.setContentTitle(contentTitle)

        val packageManager = context.packageManager

        val actIntent = packageManager.getLaunchIntentForPackage(context.packageName)!!
        actIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Copying the alarm extras lets the launched activity read the same quiz and category IDs.
        actIntent.putExtras(intent.extras!!)
        // This assignment overwrites every flag on the intent, leaving only NEW_TASK. That flag is
        // required when starting an activity from a receiver's context.
        actIntent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK)

        val pendingIntent =
            PendingIntent.getActivity(
                context,
                0,
                actIntent,
                PendingIntent.FLAG_CANCEL_CURRENT
            )
        builder.setContentText(info.message)
        if (info.subMessage.isNotBlank()) {
            builder.setSubText(info.subMessage)
        }
        builder.setContentIntent(pendingIntent)
        builder.setWhen(System.currentTimeMillis())
        builder.setAutoCancel(true)
        // DEFAULT_ALL applies the default sound, vibration and lights.
        builder.setDefaults(NotificationCompat.DEFAULT_ALL)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Before O, priority is set on each notification, because channels don't exist there.
            builder.setPriority(Int.MAX_VALUE)
        }
        return builder.build()
    }

    override fun onReceive(context: Context, intent: Intent) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val notification =
            generateNotification(
                context,
                notificationManager,
                intent
            )
        notification ?: return

        // Together with the fixed ID on the next line, this keeps at most one notification from
        // this app on screen. Each new alarm replaces the last one and also removes any other
        // notifications this app has posted.
        notificationManager.cancelAll()
        notificationManager.notify(R.string.qk_app_name, notification)
    }

}
