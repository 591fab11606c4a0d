/*
 * Fills the category's question list with cells that start a quiz, and adds an options menu. Its
 * one handled item hands the category to QuestionPlayerAction.
 */
package jp.co.renmeto.quiz_kit.study

import android.view.Menu
import android.view.MenuItem
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.activity.ActivityArgs
import jp.co.renmeto.quiz_kit.model.Quiz
import jp.co.renmeto.quiz_kit.study.view_model.QuizListViewModel
import jp.co.valmera.quiz_kit.question_player.activity.QuestionPlayerAction

/**
 * 問題カテゴリの問題一覧。問題のセルはそのクイズを始める。
 */
class DefaultQuizCategoryListActivity : QuizCategoryListActivity() {

    /**
     * Each quiz cell gets the screen's clickLocker, so a first tap refuses the other cells until
     * the locker resets or its time passes.
     */
    override fun createViewModel(quiz: Quiz): QuizListViewModel<Quiz> =
            AppComponents.appConfig().appType.buildChallengeListQuizViewModel(quiz, clickLocker)

    /** カテゴリの問題を聞き流すメニュー */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.qk_quiz_category_list_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.qk_menu_question_player) {
            // The category is read back from the intent that DefaultSubjectStudyActivity filled
            // with CategoryArgs.write.
            QuestionPlayerAction.execute(this, ActivityArgs.CategoryArgs.read(intent))
            return true
        }
        // Other items get the base class's answer.
        return super.onOptionsItemSelected(item)
    }
}
