package jp.co.renmeto.quiz_kit.local_notification

import android.content.Context
import android.content.Intent

/**
 * ローカル通知 1 件分の内容。
 *
 * Carried in the alarm's intent extras (putInfo / info); the receiver forwards the same extras to
 * the launch intent, so the root screen reads the quiz ids back with info.
 */
class LocalNotificationInfo(
    val notificationID: Int,
    val message: String,
    val subMessage: String,
    val quizCategoryID: String,
    val quizID: String
) {

    /** The form the scheduling screen uses; nothing is kept from the context. */
    constructor(
        @Suppress("UNUSED_PARAMETER") context: Context,
        notificationID: Int,
        message: String,
        subMessage: String,
        quizCategoryID: String,
        quizID: String
    ) : this(notificationID, message, subMessage, quizCategoryID, quizID)

    companion object {
        private const val KEY_ID = "jp.co.renmeto.quiz_kit.local_notification.id"
        private const val KEY_MESSAGE = "jp.co.renmeto.quiz_kit.local_notification.message"
        private const val KEY_SUB_MESSAGE = "jp.co.renmeto.quiz_kit.local_notification.sub_message"
        private const val KEY_QUIZ_CATEGORY_ID = "jp.co.renmeto.quiz_kit.local_notification.quiz_category_id"
        private const val KEY_QUIZ_ID = "jp.co.renmeto.quiz_kit.local_notification.quiz_id"

        fun putInfo(intent: Intent, info: LocalNotificationInfo) {
            intent.putExtra(KEY_ID, info.notificationID)
            intent.putExtra(KEY_MESSAGE, info.message)
            intent.putExtra(KEY_SUB_MESSAGE, info.subMessage)
            intent.putExtra(KEY_QUIZ_CATEGORY_ID, info.quizCategoryID)
            intent.putExtra(KEY_QUIZ_ID, info.quizID)
        }

        /**
         * Null when the intent carries no notification (no id extra).
         */
        fun info(intent: Intent): LocalNotificationInfo? {
            if (!intent.hasExtra(KEY_ID)) {
                return null
            }
            return LocalNotificationInfo(
                intent.getIntExtra(KEY_ID, 0),
                intent.getStringExtra(KEY_MESSAGE).orEmpty(),
                intent.getStringExtra(KEY_SUB_MESSAGE).orEmpty(),
                intent.getStringExtra(KEY_QUIZ_CATEGORY_ID).orEmpty(),
                intent.getStringExtra(KEY_QUIZ_ID).orEmpty()
            )
        }

        /** 通知の内容を Intent から取り除く (同じ通知で二度クイズを開かないように) */
        internal fun removeInfo(intent: Intent) {
            intent.removeExtra(KEY_ID)
            intent.removeExtra(KEY_MESSAGE)
            intent.removeExtra(KEY_SUB_MESSAGE)
            intent.removeExtra(KEY_QUIZ_CATEGORY_ID)
            intent.removeExtra(KEY_QUIZ_ID)
        }
    }
}
