/*
 * Adds a study-object cell for a category's gallery, using a layout chosen by the caller. When
 * tapped, it plays the study-object select sound and opens GalleryKanjiKakiQuestionsActivity for
 * the gallery's quiz category.
 */
package jp.co.renmeto.quiz_kit.study.view_model

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.activity.ActivityArgs.CategoryArgs
import jp.co.renmeto.quiz_kit.gallery.kanji_kaki.GalleryKanjiKakiQuestionsActivity
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.model.QuizCategoryGallery
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.study.ClickLocker

/**
 * ギャラリーのビューモデル
 */
class GalleryViewModel(
        private val model: QuizCategoryGallery,
        private val layoutResId: Int,
        clickLocker: ClickLocker
) : StudyObjectCellViewModel(clickLocker) {

    /**
     * The getter narrows the type to QuizCategoryGallery, so onSelect can reach quizCategory
     * without a cast.
     */
    override val studyObject: QuizCategoryGallery
            get() = model

    override fun createCellRenderer(): QKViewModelCellRenderer<StudyObject>
            = StudyObjectCellRenderer(layoutResId)

    override fun onSelect(activity: FragmentActivity) {
        GR.instance()
                .oggSoundPlayer
                .play(AppComponents.resourceIds().selectStudyObjectResID())

        val intent = Intent(activity, GalleryKanjiKakiQuestionsActivity::class.java)
        // The category is written into the intent's extras through CategoryArgs, so the started
        // activity receives it as part of that intent.
        CategoryArgs.write(intent, studyObject.quizCategory)
        activity.startActivity(intent)
    }
}
