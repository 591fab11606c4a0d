package jp.co.renmeto.quiz_kit.activity

import android.app.Activity
import android.content.Intent
import jp.co.renmeto.quiz_kit.gallery.kanji_kaki.KanjiKakiQuestionGalleryActivity
import jp.co.renmeto.quiz_kit.model.QuizCategory
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * Opens the detail screen of one question, which steps through the category's questions from it.
 */
class QuestionDetailNavigator(private val quizCategory: QuizCategory, private val question: Question) {

    fun start(activity: Activity) {
        val intent = Intent(activity, KanjiKakiQuestionGalleryActivity::class.java)
        activity.startActivity(ActivityArgs.GalleryArgs.write(intent, quizCategory, question))
    }
}
