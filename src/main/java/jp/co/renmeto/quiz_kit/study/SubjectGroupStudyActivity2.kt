/*
 * Builds the subject-selection screen for a subject group, listing one cell per subject alongside
 * optional feature, ad and study-app cells. setObjectsOnCreate reads the SubjectGroup from the
 * launching intent into a lateinit field, and onCreate and createViewModels both depend on it.
 * createViewModels fixes the order of the rows, and subclasses supply only the per-subject cell
 * through createSubjectViewModel. isTopLevel depends on the catalog flags and decides whether the
 * study-app cells are added.
 */
package jp.co.renmeto.quiz_kit.study

import android.os.Bundle
import android.widget.ImageView
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.activity.args.SubjectGroupIntents
import jp.co.renmeto.quiz_kit.feature.GalleryFeature
import jp.co.renmeto.quiz_kit.feature.StudyAppFeature
import jp.co.renmeto.quiz_kit.feature.TodaysRecommendFeature
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.model.Subject
import jp.co.renmeto.quiz_kit.model.SubjectGroup
import jp.co.renmeto.quiz_kit.study.view_model.GalleryViewModel
import jp.co.renmeto.quiz_kit.study.view_model.QuizListViewModel
import jp.co.renmeto.quiz_kit.study.view_model.StudyAppGroupViewModel
import jp.co.renmeto.quiz_kit.study.view_model.StudyAppViewModel
import jp.co.renmeto.quiz_kit.study.view_model.TodaysRecommendedQuizViewModel

/**
 * 教科をまとめて表示する教科選択画面
 */

abstract class SubjectGroupStudyActivity2 : StudyActivity()
{

    private lateinit var subjectGroup: SubjectGroup

    /**
     * Evaluated once when the activity instance is created. It is true only when the catalog has
     * no study app and does have a study subject group, so the group screen counts as top level
     * only in that configuration.
     */
    private val studyGroupMode: Boolean = !AppComponents.catalog().hasStudyApp
                && AppComponents.catalog().hasStudySubjectGroup

    public override fun isTopLevel(): Boolean
    {
        return studyGroupMode
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the lateinit subjectGroup, which is assigned only in setObjectsOnCreate; if that
        // has not run by this point, the access throws UninitializedPropertyAccessException.
        setTitle(subjectGroup.name)

        // The layout must contain qk_study_background, otherwise the !! throws a
        // NullPointerException.
        val imageView = findViewById<ImageView>(R.id.qk_study_background)!!;
        imageView.setImageResource(R.drawable.qk_study_app_background)
    }

    override fun setObjectsOnCreate() {
        subjectGroup = SubjectGroupIntents.fromIntent(intent)
    }

    override fun hasBanner()
            = true


    override
    protected fun createViewModels(): MutableList<QuizListViewModel<StudyObject>> {
        // The capacity is only a hint sized to the subject count. The list grows past it when
        // feature, ad and gallery rows are added.
        val viewModels = ArrayList<QuizListViewModel<StudyObject>>(subjectGroup.subjects.size)

        // The rows come out in this order: today's recommendation, feature rows, the house ad with
        // true, the subjects, the study-app pair, the gallery, the ad spot, and the house ad with
        // false.
        if(TodaysRecommendFeature.isAvailable(this)) {
            viewModels.add(TodaysRecommendedQuizViewModel(clickLocker))
        }

        addFeatureViewModels(viewModels, subjectGroup)

        // The same layout and group are passed to both addHouseAdViewModel calls, and only the
        // final Boolean differs between this call and the one after the ad spot.
        addHouseAdViewModel(
            viewModels,
            subjectGroup,
            AppComponents.resourceIds().drillHouseAdSubjectLayoutResID(),
            true
        )

        for (subject in subjectGroup.subjects) {
            viewModels.add(createSubjectViewModel(subject))
        }

        // *** 学習アプリ ***
        if (StudyAppFeature.isAvailable(this) && isTopLevel()) {
            // These are added only on a top-level screen, which needs studyGroupMode. Both cells
            // are added together, the app cell first and then the group cell.
            viewModels.add(StudyAppViewModel(clickLocker))
            viewModels.add(StudyAppGroupViewModel(clickLocker))
        }

        // At most one gallery cell is added here, and only when GalleryFeature reports a single
        // category. SubjectStudyActivity uses the opposite condition for its per-category gallery
        // cells.
        val category = GalleryFeature.category()
        if (category != null) {
            viewModels.add(
                GalleryViewModel(
                    category.gallery,
                    R.layout.qk_study_object_special_cell,
                    clickLocker
                )
            )
        }

        // 広告
        addAdSpotViewModel(
                viewModels,
                subjectGroup,
                AppComponents.menuConfig().menuCellNative,
                AppComponents.resourceIds().drillMenuCellNativeAdSubjectLayoutResID()
        )
        // This call comes after the subjects and the ad spot, so the house ad with false is always
        // the last row.
        addHouseAdViewModel(
                viewModels,
                subjectGroup,
                AppComponents.resourceIds().drillHouseAdSubjectLayoutResID(),
                false
        )
        return viewModels
    }

    abstract fun createSubjectViewModel(subject: Subject): QuizListViewModel<StudyObject>
}
