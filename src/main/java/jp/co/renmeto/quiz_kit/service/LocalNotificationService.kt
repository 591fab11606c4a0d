package jp.co.renmeto.quiz_kit.service

import android.app.Activity
import android.content.Context

import jp.co.renmeto.quiz_kit.QuizApplication

/**
 * ローカル通知の予約と取り消し。
 *
 * The app's one implementation is EikaiwaLocalNotificationService.
 */
interface LocalNotificationService {

    /** アプリの起動時 (Application.onCreate) に一度だけ呼ばれる */
    fun init(application: QuizApplication, context: Context)

    /** アプリの画面が最初に開いたときに呼ばれ、予約済みの通知を取り消す */
    fun onApplicationStart(activity: Activity)

    /** ルート画面を離れるときに呼ばれ、通知を予約し直す */
    fun onApplicationDestroy(activity: Activity)
}
