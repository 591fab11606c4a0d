package jp.co.renmeto.quiz_kit.feature

import android.content.Context
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.Quiz
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * 今日のおすすめクイズ。
 *
 * Each day has one quiz, picked in turn by the day's number from every quiz with questions, so the
 * cell shows the same quiz all day and the notification sent for a day names that day's quiz.
 */
object TodaysRecommendFeature {

    /** Number of days getTodaysRecommendQuizzes covers: today and the six days after */
    private const val RECOMMEND_DAYS = 7

    fun isTodaysRecommendEnabled(context: Context): Boolean =
        context.resources.getBoolean(R.bool.qk_feature_todays_recommended_quiz_enabled)

    /** The cell is shown when the feature is on and there is a quiz to recommend */
    fun isAvailable(context: Context): Boolean = isTodaysRecommendEnabled(context) && quizzes(context).isNotEmpty()

    /** Today's recommended quiz; empty when no quiz has questions */
    fun quizzes(context: Context): List<Quiz> = listOfNotNull(quizForDay(today()))

    /** The recommended quizzes of today (index 0) and of each of the next six days */
    fun getTodaysRecommendQuizzes(context: Context): List<Quiz> {
        val today = today()
        return (0 until RECOMMEND_DAYS).mapNotNull { quizForDay(today + it) }
    }

    /**
     * The time, days from today, at which that day's recommendation is notified: the hour of
     * qk_feature_todays_recommended_quiz_notification_hour, local time.
     */
    fun triggerAtMillisForDays(days: Int): Long {
        val hour = QuizApplication.instance().resources.getInteger(R.integer.qk_feature_todays_recommended_quiz_notification_hour)
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, days)
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /** The local day's number since 1970-01-01 */
    private fun today(): Long {
        val calendar = Calendar.getInstance()
        return TimeUnit.MILLISECONDS.toDays(calendar.timeInMillis + calendar.timeZone.getOffset(calendar.timeInMillis))
    }

    private fun quizForDay(day: Long): Quiz? {
        val candidates = AppComponents.catalog().subjects
                .flatMap { it.quizCategories }
                .flatMap { it.quizzes.loadedQuizzes }
                .filter { it.questions.isNotEmpty() }
        if (candidates.isEmpty()) return null
        return candidates[(day % candidates.size).toInt()]
    }
}
