/*
 * Lists the quiz categories of one subject. The subject is read in setObjectsOnCreate with
 * SubjectIntents.fromIntent, the reader paired with SubjectCellViewModel's putSubject. The list is
 * a top house ad, one cell per category, gallery cells when the gallery flag is on, and a bottom
 * house ad. Its own addHouseAdViewModel picks a random banner ad for the subject and binds the
 * cell to the first category.
 */
package jp.co.renmeto.quiz_kit.component.app_type.practice.activity

import android.os.Bundle
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.ad.HouseAdType
import jp.co.renmeto.quiz_kit.activity.SubjectIntents
import jp.co.renmeto.quiz_kit.feature.HouseAdProvider
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.model.Subject
import jp.co.renmeto.quiz_kit.study.StudyActivity
import jp.co.renmeto.quiz_kit.study.view_model.GalleryViewModel
import jp.co.renmeto.quiz_kit.study.view_model.HouseAdCellInfo
import jp.co.renmeto.quiz_kit.study.view_model.HouseAdCellViewModel
import jp.co.renmeto.quiz_kit.study.view_model.QuizListViewModel
import jp.co.renmeto.quiz_kit.style.QKStyle

class PracticeStudySubjectActivity : StudyActivity() {
    lateinit var subject: Subject

    override fun isRootActivity(): Boolean {
        // With a single subject this screen is root, and onCreate then titles it with the app name
        // instead of the subject name.
        return AppComponents.studyApp().subjects.size == 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = if (isRootActivity()) getString(R.string.qk_app_name) else subject.name
        AppComponents.analytics().trackPage("subjects", subject.id)
    }

    override fun setObjectsOnCreate() {
        subject = SubjectIntents.fromIntent(intent)
    }

    override fun hasBanner(): Boolean {
        return true
    }

    override fun createViewModels(): List<QuizListViewModel<StudyObject>> {
        // The capacity is only a starting size; both ad cells and any gallery cells can grow the
        // list past it.
        val viewModelList = ArrayList<QuizListViewModel<StudyObject>>(subject.quizCategories.size + 1)

        // Added before the category loop, so a top ad, when one exists, is the first cell.
        addHouseAdViewModel(viewModelList, subject, R.layout.qk_style_image_text_study_object_cell, true)

        for (quizCategory in subject.quizCategories) {
            viewModelList.add(QuizCategoryCellViewModel(quizCategory, clickLocker))
        }

        // Galleries are added in a second pass, so all category cells come before any gallery
        // cell. With categories A and B and only B's gallery enabled, the order is A, B, B's
        // gallery.
        if (resources.getBoolean(R.bool.qk_gallery_enabled)) {
            for (quizCategory in subject.quizCategories) {
                val gallery = quizCategory.gallery
                if (gallery.enabled) {
                    viewModelList.add(GalleryViewModel(gallery, R.layout.qk_style_image_text_study_object_cell, clickLocker))
                }
            }
        }

        addHouseAdViewModel(viewModelList, subject, R.layout.qk_style_image_text_study_object_cell, false)
        return viewModelList
    }

    override fun qkStyle(): QKStyle {
        return subject.qkStyle
    }

    override fun addHouseAdViewModel(vms: MutableList<QuizListViewModel<StudyObject>>, studyObject: StudyObject, layoutResId: Int, isOnTop: Boolean) {
        // Ads are filtered by banner type, by the study object's id and by whether the cell is at
        // the top or the bottom.
        val ads = HouseAdProvider.getAds(HouseAdType.Banner, studyObject.id, isOnTop)
        // With no matching ad, no cell is added at this position.
        if (ads.isEmpty()) {
            return
        }
        // A new pick is made on each call, so rebuilding the list can show a different ad;
        // random() is safe here because the list is not empty.
        val ad = ads.random()
        val cellInfo: HouseAdCellInfo = HouseAdCellInfo(layoutResId, ad.getTitle(true), ad.bannerResourceId)

        // The house ad cell is bound to the subject's first quiz category
        if (subject.quizCategories.isNotEmpty()) {
            // A subject with no quiz categories gets no ad cell even when ads were found. The
            // category comes from the subject field, not from the studyObject argument.
            vms.add(HouseAdCellViewModel(subject.quizCategories[0], ad, layoutResId, clickLocker, cellInfo))
        }
    }
}
