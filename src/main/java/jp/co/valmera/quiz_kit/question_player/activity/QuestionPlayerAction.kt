/*
 * Stops the app's BGM through GR, then after a 500 ms delay on the main thread opens
 * QuestionPlayerActivity with the quiz category written into the intent.
 */
package jp.co.valmera.quiz_kit.question_player.activity

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import jp.co.renmeto.quiz_kit.activity.ActivityArgs.CategoryArgs
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.model.QuizCategory
import kotlin.jvm.JvmStatic

object QuestionPlayerAction {
    @JvmStatic
    fun execute(context: Context, quizCategory: QuizCategory) {
        GR.instance().stopBGM()

        Handler(Looper.getMainLooper()).postDelayed({
            val intent = Intent(context, QuestionPlayerActivity::class.java)
            CategoryArgs.write(intent, quizCategory)
            context.startActivity(intent)
        }, 500)
    }
}
