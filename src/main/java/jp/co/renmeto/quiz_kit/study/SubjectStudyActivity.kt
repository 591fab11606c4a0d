/*
 * Builds the study screen for a single subject, listing its quiz categories together with optional
 * challenge, spacer, bookmark, test-quiz, study-app, ad and gallery rows. setObjectsOnCreate loads
 * the Subject from the intent, and onCreate then sets the title and logs a page view for it.
 * createViewModels assembles the rows in a fixed order. Subclasses supply each category cell
 * through createCategoryViewModel and may add one extra row through createExtraViewModel.
 */
package jp.co.renmeto.quiz_kit.study

import android.os.Bundle
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.activity.SubjectIntents
import jp.co.renmeto.quiz_kit.feature.BookmarkFeature
import jp.co.renmeto.quiz_kit.feature.GalleryFeature
import jp.co.renmeto.quiz_kit.feature.SpacerFeature
import jp.co.renmeto.quiz_kit.feature.StudyAppFeature
import jp.co.renmeto.quiz_kit.feature.TestQuizFeature
import jp.co.renmeto.quiz_kit.model.QuizCategory
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.model.Subject
import jp.co.renmeto.quiz_kit.study.view_model.BookmarkViewModel
import jp.co.renmeto.quiz_kit.study.view_model.ChallengeQuizViewModel
import jp.co.renmeto.quiz_kit.study.view_model.GalleryViewModel
import jp.co.renmeto.quiz_kit.study.view_model.QuizListViewModel
import jp.co.renmeto.quiz_kit.study.view_model.SpacerViewModel
import jp.co.renmeto.quiz_kit.study.view_model.StudyAppGroupViewModel
import jp.co.renmeto.quiz_kit.study.view_model.StudyAppViewModel
import jp.co.renmeto.quiz_kit.study.view_model.TestQuizViewModel

/**
 * 教科の勉強画面の父クラスです。
 */
abstract class SubjectStudyActivity : StudyActivity() {

    /**
     * The subject can be read from outside, but only this class assigns it, in setObjectsOnCreate.
     */
    lateinit var subject: Subject
        private set

    /**
     * The catalog is checked once per instance. When it holds exactly one subject, this screen
     * acts as the app's top-level screen.
     */
    private val singleSubject: Boolean = AppComponents.catalog().subjects.size == 1

    protected override fun isTopLevel(): Boolean
    {
        return singleSubject
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On the top-level screen, where the catalog has only one subject, the app name is used
        // instead of the subject name.
        val title = if (isTopLevel())
            getString(R.string.qk_app_name)
        else
            subject.name
        this.setTitle(title)

        // Sends the page name "subjects" with the subject id. The subject must already be set at
        // this point, or the lateinit access throws.
        AppComponents.analytics().trackPage("subjects", subject.id)
    }

    override fun createViewModels(): MutableList<QuizListViewModel<StudyObject>> {
        val viewModels = mutableListOf<QuizListViewModel<StudyObject>>()

        // Feature rows always come first, and the challenge cell comes after them only when the
        // quick-start resource flag is true.
        addFeatureViewModels(viewModels, subject)

        if (resources.getBoolean(R.bool.qk_quick_start_quiz_enabled)) {
            viewModels.add(ChallengeQuizViewModel(clickLocker))
        }

        addHouseAdViewModel(
                viewModels,
                subject,
                AppComponents.resourceIds().drillHouseAdQuizCategoryLayoutResID(),
                true
        )

        // Each of the spacer, bookmark and test-quiz rows needs its feature to be both available
        // and visible.
        if (SpacerFeature.isAvailable(this) && SpacerFeature.isVisible(this)) {
            viewModels.add(SpacerViewModel(clickLocker))
        }

        // Bookmark and test-quiz rows are left out for a subject whose isDaimon is true.
        if (BookmarkFeature.isAvailable(this) && BookmarkFeature.isVisible(this) && !subject.isDaimon) {
            viewModels.add(BookmarkViewModel(subject.bookmarks, clickLocker))
        }

        if (TestQuizFeature.isAvailable(this) && TestQuizFeature.isVisible(this) && !subject.isDaimon) {
            viewModels.add(TestQuizViewModel(subject.testQuiz, clickLocker))
        }

        // This hook returns null by default, so no row is added unless a subclass overrides it.
        createExtraViewModel()?.let {
            viewModels.add(it)
        }

        // Category rows come after all the optional rows above, and they keep the order of
        // subject.quizCategories.
        for (category in subject.quizCategories) {
            viewModels.add(createCategoryViewModel(category))
        }

        // *** 学習アプリ ***
        if (StudyAppFeature.isAvailable(this) && isTopLevel()) {
            viewModels.add(StudyAppViewModel(clickLocker))
            viewModels.add(StudyAppGroupViewModel(clickLocker))
        }

        // This ad spot uses the menuCell2Native config and the quiz-category layout, while the
        // group screen uses menuCellNative.
        addAdSpotViewModel(
                viewModels,
                subject,
                AppComponents.menuConfig().menuCell2Native,
                AppComponents.resourceIds().drillMenuCellNativeAdQuizCategoryLayoutResID()
        )
        addHouseAdViewModel(
                viewModels,
                subject,
                AppComponents.resourceIds().drillHouseAdQuizCategoryLayoutResID(),
                false
        )

        // Gallery rows are added here only when the gallery is enabled with no single shared
        // category. One row is added for each category whose own gallery is enabled, and they are
        // placed after the ads.
        if (GalleryFeature.isEnabled() && GalleryFeature.category() == null) {
            for (category in subject.quizCategories) {
                if (category.gallery.enabled) {
                    viewModels.add(GalleryViewModel(
                            category.gallery,
                            R.layout.qk_study_object_special_cell,
                            clickLocker
                    ))
                }
            }
        }

        return viewModels
    }

    override fun setObjectsOnCreate() {
        subject = SubjectIntents.fromIntent(intent)
    }

    override fun hasBanner()
        = true

    open fun createExtraViewModel(): QuizListViewModel<StudyObject>?
        = null

    abstract fun createCategoryViewModel(category: QuizCategory): QuizListViewModel<StudyObject>
}
