package jp.co.renmeto.quiz_kit

import android.app.Activity
import android.app.Application

import jp.co.renmeto.quiz_kit.service.ChallengeResultHandler

/**
 * The app's Application: starts the tracker and the local notifications, and follows the screens'
 * lifecycle so the notifications know when the app starts and is left.
 */
class QuizApplication : Application() {
    companion object {
        private lateinit var shared: QuizApplication

        @JvmStatic
        fun instance(): QuizApplication = shared
    }

    private val lifecycleTracker = LifecycleTracker()
    private val challengeResultHandler by lazy { ChallengeResultHandler() }

    override fun onCreate() {
        super.onCreate()
        shared = this
        AppComponents.analytics().init(this)
        AppComponents.localNotificationService.init(this, applicationContext)
    }

    fun lifecycleTracker(): LifecycleTracker = lifecycleTracker

    fun challengeResultHandler(): ChallengeResultHandler = challengeResultHandler

    /**
     * Told of every screen's onStart, onResume and onPause. The first screen started after launch
     * (or after the root was left) is the app's start: the local notification service then cancels
     * its alarms. When the task's root screen finishes, the app is left and it schedules them again.
     */
    class LifecycleTracker {
        private var started = false

        fun onStart(activity: Activity) {
            if (started) return
            started = true
            AppComponents.localNotificationService.onApplicationStart(activity)
        }

        /** Each screen shown is reported to the tracker as page "screen" with its class name. */
        fun onResume(activity: Activity) {
            AppComponents.analytics().trackPage("screen", activity.javaClass.simpleName)
        }

        fun onPause(activity: Activity) {
            if (activity.isFinishing && activity.isTaskRoot && started) {
                started = false
                AppComponents.localNotificationService.onApplicationDestroy(activity)
            }
        }
    }
}
