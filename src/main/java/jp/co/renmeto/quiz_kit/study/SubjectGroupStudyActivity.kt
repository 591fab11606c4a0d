/*
 * Top page listing the subject groups from AppComponents.catalog(). Because isNoStudySubject is
 * always true here, the StudyActivity startup and shutdown work always runs for this screen.
 * onCreate sets the catalog name as the title and the app background image.
 */
package jp.co.renmeto.quiz_kit.study

import android.os.Bundle
import android.widget.ImageView

import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.study.view_model.QKViewModelCellRenderer
import jp.co.renmeto.quiz_kit.study.view_model.QuizListViewModel
import jp.co.renmeto.quiz_kit.study.view_model.SubjectGroupCellViewModel

/**
 * 分野グループ一覧
 */
abstract class SubjectGroupStudyActivity : StudyActivity() {

    /**
     * This screen loads nothing from the intent. Its data comes from AppComponents.catalog().
     */
    override fun setObjectsOnCreate() {
        //noop
    }

    abstract protected fun getGroupActivityClass(): Class<*>
    abstract protected fun createRenderer(): QKViewModelCellRenderer<StudyObject>

    override fun hasBanner() = true

    override fun isNoStudySubject(): Boolean {
        return true
    }

    override fun onCreate(b: Bundle?) {
        super.onCreate(b)
        title = AppComponents.catalog().name
        val bgView = findViewById<ImageView>(R.id.qk_study_background)!!
        bgView.setImageResource(R.drawable.qk_study_app_background)
    }

    override fun createViewModels(): List<QuizListViewModel<StudyObject>> {
        // The capacity covers the groups only; feature and house ad cells make the list grow past
        // it.
        val vms = ArrayList<QuizListViewModel<StudyObject>>(AppComponents.catalog().subjectGroups.size)

        addFeatureViewModels(vms, AppComponents.catalog())
        // House ads are placed before the groups with isOnTop true, and after the groups with
        // false.
        addHouseAdViewModel(vms, AppComponents.catalog(), AppComponents.resourceIds().drillHouseAdSubjectLayoutResID(), true)

        // The one renderer made here is handed to every group cell. Example: 3 groups, 1 feature
        // and ads on both calls give 6 cells: feature, top ad, 3 groups, bottom ad.
        val renderer = createRenderer()

        for (subjectGroup in AppComponents.catalog().subjectGroups) {
            vms.add(SubjectGroupCellViewModel(subjectGroup, renderer, getGroupActivityClass(), clickLocker))
        }

        addHouseAdViewModel(vms, AppComponents.catalog(), AppComponents.resourceIds().drillHouseAdSubjectLayoutResID(), false)

        return vms
    }
}
