/*
 * Schedules reminder notifications for the app's English-conversation lessons. Each launch cancels
 * the pending reminders, and each app destroy schedules a fresh set timed from that moment. The
 * set comes from today's recommended quizzes when that feature is on, and from random quizzes
 * otherwise. Alarms are set through the base class helpers.
 */
package jp.co.renmeto.quiz_kit.service

import android.app.Activity
import android.content.Context

import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.feature.TodaysRecommendFeature
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * This schedules up to twelve alarms with ids 1 to 12: up to six quiz-based ones, then six fixed messages.
 * onApplicationStart cancels exactly ids 1..12, so changing either array's size must change that
 * range too.
 */
class EikaiwaLocalNotificationService : AbstractLocalNotificationService() {
    private val RANDOM_MESSAGE_DAYS = intArrayOf(1, 2, 3, 4, 5, 6)
    private val FIX_MESSAGE_DAYS = intArrayOf(7, 8, 9, 30, 60, 90)
    /**
     * Nothing needs setting up here; all work happens on application start and destroy.
     */
    override fun init(application: QuizApplication, context: Context) {
    }

    // 12通のプッシュ通知を設定
    // 1-6日後はランダムにレッスンのセリフを通知
    // 以降は7、8、9、30、60、90日後に固定メッセージを通知
    private fun createNormalNotifications(activity: Activity) {
        // The loop below indexes this result by position, so the repository must return at least
        // six quizzes.
        val quizzes = AppComponents.quizRepository().getRandomQuizzes(RANDOM_MESSAGE_DAYS.size)
        // The ID advances only when an alarm is actually set. For example, if one quiz is empty,
        // the quiz alarms use IDs 1 to 5 and the fixed messages use IDs 6 to 11.
        var alarmId = 1
        for (i in RANDOM_MESSAGE_DAYS.indices) {
            val quiz = quizzes[i]
            // A quiz with no questions gets no alarm; the later alarms and the fixed messages still do.
            if (quiz.questions.isEmpty()) {
                continue
            }
            val firstQuestion: Question = quiz.questions[0]
            // For example, the entry at index 0 fires one day from now, minus 15 minutes.
            val triggerAtMills = triggerAtMillsForDays(RANDOM_MESSAGE_DAYS[i])
            setAlarmAt(
                activity,
                alarmId,
                triggerAtMills,
                firstQuestion.normalizedPlayerSubtitle(),
                firstQuestion.answer,
                quiz
            )
            alarmId++
        }

        for (day in FIX_MESSAGE_DAYS) {
            val triggerAtMills = triggerAtMillsForDays(day)
            // Fixed messages have no sub message and no quiz, so their notification intent carries
            // empty quiz and category IDs.
            setAlarmAt(activity, alarmId, triggerAtMills, "久しぶりに新しい英会話フレーズを覚えよう！", "", null)
            alarmId++
        }
    }

    private fun createNotifications(activity: Activity) {
        if (TodaysRecommendFeature.isTodaysRecommendEnabled(activity)) {
            createTodaysRecommendedLocalNotifictions(activity)
        } else {
            createNormalNotifications(activity)
        }
    }

    private fun createTodaysRecommendedLocalNotifictions(activity: Activity) {
        val quizzes = TodaysRecommendFeature.getTodaysRecommendQuizzes(activity)
        // Exactly seven quizzes are required; any other count schedules nothing, including the
        // fixed messages.
        if (quizzes.size != (RANDOM_MESSAGE_DAYS.size + 1)) {
            return
        }
        var alarmId = 1
        // Index 0 of the recommended list is never scheduled; quizzes 1 to 6 pair with days 1 to 6
        // through the offset i - 1.
        for (i in 1..RANDOM_MESSAGE_DAYS.size) {
            val quiz = quizzes[i]
            if (quiz.questions.isEmpty()) {
                continue
            }
            val firstQuestion: Question = quiz.questions[0]
            val triggerAtMills = TodaysRecommendFeature.triggerAtMillisForDays(RANDOM_MESSAGE_DAYS[i - 1])
            setAlarmAt(
                activity,
                alarmId,
                triggerAtMills,
                firstQuestion.normalizedPlayerSubtitle(),
                firstQuestion.answer,
                quiz
            )
            alarmId++
        }

        for (day in FIX_MESSAGE_DAYS) {
            val triggerAtMills = TodaysRecommendFeature.triggerAtMillisForDays(day)
            setAlarmAt(activity, alarmId, triggerAtMills, "久しぶりに新しい英会話フレーズを覚えよう！", "", null)
            alarmId++
        }
    }

    override fun onApplicationStart(activity: Activity) {
        // This range covers every ID the two scheduling paths can assign, since each path sets at
        // most twelve alarms starting from 1.
        for (id in 1..12) {
            cancelAlarmAt(activity, id)
        }
    }

    override fun onApplicationDestroy(activity: Activity) {
        // Rebuilding on destroy means the day offsets count from when the app was closed.
        createNotifications(activity)
    }
}
