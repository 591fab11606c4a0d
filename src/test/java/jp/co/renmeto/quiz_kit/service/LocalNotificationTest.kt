/*
 * Robolectric tests of local notifications. Finishing and pausing the launcher activity schedules
 * alarms, and the alarm intent is handed straight to LocalNotificationBroadcastReceiver. The
 * posted notification's content intent reopens the launcher, which cancels the alarms and starts
 * the recommended quiz. The shadow AlarmManager and NotificationManager fields are read back at
 * each step. A second test covers the receiver's handling of a blank message and a missing sub
 * text.
 */
package jp.co.renmeto.quiz_kit.service

import android.app.Activity
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import jp.co.renmeto.quiz_kit.activity.QuizLauncher
import jp.co.renmeto.quiz_kit.challenge.QuizChallengeActivity
import jp.co.renmeto.quiz_kit.feature.TodaysRecommendFeature
import jp.co.renmeto.quiz_kit.local_notification.LocalNotificationInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocalNotificationTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Shadows of the application's system services; they collect what the code schedules and posts
     * during a test.
     */
    private val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val notifications = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    private fun deliver(intent: Intent) {
        // Calls the receiver directly, skipping broadcast delivery.
        LocalNotificationBroadcastReceiver().onReceive(context, intent)
    }

    @Suppress("UNCHECKED_CAST")
    private fun launcherClass(): Class<Activity> =
        Class.forName(context.packageManager.getLaunchIntentForPackage(context.packageName)!!.component!!.className) as Class<Activity>

    @Test
    fun leavingRootSchedulesStartCancelsAndTapOpensTheQuiz() {
        val first = Robolectric.buildActivity(launcherClass()).setup()
        first.get().finish()
        // finish and then pause is the path that schedules the alarms.
        first.pause()

        // Today's recommendation is on in the shipped resources: days 1..6 name that day's quiz,
        // then the fixed messages of days 7, 8, 9, 30, 60 and 90.
        val scheduled = alarms.scheduledAlarms
        val expected = listOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 30, 60, 90).map { TodaysRecommendFeature.triggerAtMillisForDays(it) }
        // Trigger times are compared after sorting, so the order of scheduling does not matter.
        assertEquals(expected, scheduled.map { it.triggerAtMs }.sorted())
        // Index 1 of the recommended list is the quiz that the earliest alarm, day 1, names.
        val quiz = TodaysRecommendFeature.getTodaysRecommendQuizzes(context)[1]
        // The earliest alarm's PendingIntent holds the info that the receiver reads.
        val alarmIntent = shadowOf(scheduled.minByOrNull { it.triggerAtMs }!!.operation).savedIntent
        val info = LocalNotificationInfo.info(alarmIntent)!!
        assertEquals(quiz.id, info.quizID)

        // The alarm fires: one notification with the message and sub text.
        deliver(alarmIntent)
        val notification = notifications.allNotifications.single()
        assertEquals(info.message, notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(info.subMessage, notification.extras.getString(Notification.EXTRA_SUB_TEXT))

        // Tapping it opens the app: its start cancels the alarms and the root starts that quiz.
        val launch = shadowOf(notification.contentIntent).savedIntent
        assertEquals(launcherClass().name, launch.component!!.className)
        val root = Robolectric.buildActivity(launcherClass(), launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Starting the app cancels every pending alarm.
        assertTrue(alarms.scheduledAlarms.isEmpty())
        // Pops started intents until the challenge screen, skipping any others the root starts
        // first; the sequence ends at null, so first throws if no challenge was started.
        val started = generateSequence { shadowOf(root).nextStartedActivity }
            .first { it.component?.className == QuizChallengeActivity::class.java.name }
        // A quiz's challenge ID is "quiz:" followed by the quiz ID.
        assertEquals("quiz:${quiz.id}", started.getStringExtra(QuizLauncher.EXTRA_CHALLENGE_ID))
    }

    @Test
    fun blankMessagePostsNothingAndMissingSubTextIsLeftOut() {
        val blank = Intent()
        // A message of only whitespace counts as blank, so nothing is posted.
        LocalNotificationInfo.putInfo(blank, LocalNotificationInfo(context, 3, " ", "sub", "", ""))
        deliver(blank)
        assertTrue(notifications.allNotifications.isEmpty())

        val fixed = Intent()
        LocalNotificationInfo.putInfo(fixed, LocalNotificationInfo(context, 7, "Come back!", "", "", ""))
        deliver(fixed)
        val notification = notifications.allNotifications.single()
        assertEquals("Come back!", notification.extras.getString(Notification.EXTRA_TEXT))
        // An empty sub message leaves EXTRA_SUB_TEXT unset rather than empty.
        assertEquals(null, notification.extras.getString(Notification.EXTRA_SUB_TEXT))
    }
}
