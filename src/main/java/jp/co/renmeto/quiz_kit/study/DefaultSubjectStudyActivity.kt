/*
 * Subject screen whose category cells open DefaultQuizCategoryListActivity, with the category
 * written into the intent.
 */
package jp.co.renmeto.quiz_kit.study

import android.content.Intent
import jp.co.renmeto.quiz_kit.activity.ActivityArgs.CategoryArgs
import jp.co.renmeto.quiz_kit.model.QuizCategory
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.study.view_model.OpenActivityViewModel
import jp.co.renmeto.quiz_kit.study.view_model.QuizListViewModel

/**
 * 教科の画面。問題カテゴリのセルはカテゴリの問題一覧を開く。
 */
class DefaultSubjectStudyActivity : SubjectStudyActivity() {

    /**
     * DefaultQuizCategoryListActivity reads this back with CategoryArgs.read for its
     * question-player menu.
     */
    override fun createCategoryViewModel(category: QuizCategory): QuizListViewModel<StudyObject> =
            OpenActivityViewModel(category, CategoryArgs.write(Intent(this, DefaultQuizCategoryListActivity::class.java), category), clickLocker)
}
