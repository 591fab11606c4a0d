/*
 * Grid screen with one cell per loaded quiz of the category read from the intent, and no banner or
 * promo cells. The title is the app name when the catalog has no study subject, otherwise the
 * category name.
 */
package jp.co.renmeto.quiz_kit.study

import android.os.Bundle

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.activity.ActivityArgs.CategoryArgs
import jp.co.renmeto.quiz_kit.model.Quiz
import jp.co.renmeto.quiz_kit.model.QuizCategory
import jp.co.renmeto.quiz_kit.study.view_model.QuizListViewModel
import jp.co.renmeto.quiz_kit.style.QKStyle

/**
 * 問題カテゴリ内の問題一覧 Activity の Grid 版
 */
abstract class QuizGridActivity : GridStudyActivity<Quiz>() {

    override val layoutResID = R.layout.qk_grid
    abstract fun createViewModel(quiz: Quiz): QuizListViewModel<Quiz>

    /**
     * Must be set by setObjectsOnCreate before initCells, onCreate or qkStyle reads it, since
     * reading an unset lateinit throws.
     */
    protected lateinit var quizCategory: QuizCategory
    override fun hasBanner() = true

    /**
     * Read once when the instance is created, before onCreate, and kept for its lifetime.
     */
    private val noStudySubject = !AppComponents.catalog().hasStudySubject
    override fun isNoStudySubject(): Boolean {
        return noStudySubject
    }

    override fun onCreate(b: Bundle?) {
        super.onCreate(b)
        title = if (isNoStudySubject()) getString(R.string.qk_app_name) else quizCategory.name
    }

    override fun createViewModels(): List<QuizListViewModel<Quiz>> {
        return quizCategory.quizzes.loadedQuizzes.map { createViewModel(it) }
    }

    override fun qkStyle(): QKStyle? {
        return quizCategory.qkStyle
    }
    override fun setObjectsOnCreate() {
        quizCategory = CategoryArgs.read(intent)
    }
}
