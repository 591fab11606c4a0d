package jp.co.renmeto.quiz_kit.local_notification

import android.app.Activity

import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.activity.QuizLauncher
import jp.co.renmeto.quiz_kit.model.Quiz

/**
 * ローカル通知から起動されたときに、通知のクイズを開く。
 */
object LocalNotificationHandler {

    /**
     * Reads the notification carried by the root screen's intent and starts its quiz. The
     * notification is then taken off the intent, so a recreated screen does not start it again.
     * A notification without a quiz (the fixed messages) or with one no longer in the content
     * only opens the app.
     */
    fun handle(activity: Activity) {
        val intent = activity.intent ?: return
        val info = LocalNotificationInfo.info(intent) ?: return
        LocalNotificationInfo.removeInfo(intent)
        if (info.quizID.isEmpty()) {
            return
        }
        val quiz = findQuiz(info.quizCategoryID, info.quizID) ?: return
        QuizLauncher.start(activity, quiz)
    }

    private fun findQuiz(quizCategoryID: String, quizID: String): Quiz? {
        val subjects = AppComponents.catalog().subjects + AppComponents.studyApp().subjects
        return subjects.flatMap { it.quizCategories }
            .filter { it.id == quizCategoryID }
            .flatMap { it.quizzes.loadedQuizzes }
            .firstOrNull { it.id == quizID }
    }
}
