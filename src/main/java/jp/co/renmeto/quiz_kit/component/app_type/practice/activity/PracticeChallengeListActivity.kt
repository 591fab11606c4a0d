/*
 * Shows the challenge list for one quiz category, taken from the launching intent, and titles the
 * screen with the category name and logs a page view. quizCategory is lateinit, so
 * setObjectsOnCreate must fill it before the title line in onCreate, createViewModels or qkStyle
 * read it; any of them would throw otherwise. createViewModels builds the cells in a fixed order,
 * and the category's qkStyle styles the screen.
 */
package jp.co.renmeto.quiz_kit.component.app_type.practice.activity

import android.os.Bundle
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.activity.ActivityArgs.CategoryArgs
import jp.co.renmeto.quiz_kit.model.QuizCategory
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.study.StudyActivity
import jp.co.renmeto.quiz_kit.study.content.builder.NullStudyContentManager
import jp.co.renmeto.quiz_kit.study.view_model.QuizCategoryViewModel
import jp.co.renmeto.quiz_kit.study.view_model.QuizListViewModel
import jp.co.renmeto.quiz_kit.study.view_model.SpacerViewModel
import jp.co.renmeto.quiz_kit.style.QKStyle
import jp.co.renmeto.quiz_kit.ui.challenge.arcade.cell.ArcadeCellViewModel
import jp.co.renmeto.quiz_kit.ui.challenge.survival.cell.SurvivalCellViewModel

class PracticeChallengeListActivity : StudyActivity() {
    private lateinit var quizCategory: QuizCategory

    override fun isRootActivity(): Boolean {
        // Root only when the app has exactly one quiz category; with two categories this returns
        // false.
        return AppComponents.studyApp().quizCategories.size == 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = quizCategory.name
        AppComponents.analytics().trackPage("quiz_categories", quizCategory.id)
    }

    override fun createViewModels(): List<QuizListViewModel<StudyObject>> {
        val viewModelList = ArrayList<QuizListViewModel<StudyObject>>()

        // Cell order is spacer, optional study content, survival, optional arcade, then the
        // category cell. For example, with no study content and arcade disabled the list has three
        // cells: spacer, survival, category.
        viewModelList.add(SpacerViewModel(clickLocker))
        // The study content cell is shown only when the category has real study content
        if (quizCategory.studyContentManager !== NullStudyContentManager) {
            // The check compares by identity, so only the NullStudyContentManager object itself
            // suppresses this cell.
            viewModelList.add(PracticeContentViewModel(quizCategory, clickLocker))
        }

        viewModelList.add(SurvivalCellViewModel(quizCategory.params.survival, clickLocker))
        // Arcade depends on the app-wide config, not on the category, so every category shows it
        // or none does.
        if (AppComponents.appConfig().appType.arcadeEnabled) {
            viewModelList.add(ArcadeCellViewModel(quizCategory.params.arcade, clickLocker))
        }
        viewModelList.add(QuizCategoryViewModel(quizCategory, this, clickLocker))
        return viewModelList
    }

    override fun qkStyle(): QKStyle {
        return quizCategory.qkStyle
    }

    override fun setObjectsOnCreate() {
        // Reads back the category that QuizCategoryCellViewModel stored with
        // CategoryArgs.write.
        quizCategory = CategoryArgs.read(intent)
    }

    override fun hasBanner(): Boolean {
        return true
    }
}
