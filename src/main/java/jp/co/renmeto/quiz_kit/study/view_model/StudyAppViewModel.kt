package jp.co.renmeto.quiz_kit.study.view_model

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.component.app_type.practice.activity.PracticeStudyAppActivity
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.study.ClickLocker

/**
 * 学習アプリ (練習) のセル。タップで学習アプリの教科一覧を開く。
 */
class StudyAppViewModel(clickLocker: ClickLocker) : StudyObjectCellViewModel(clickLocker) {

    /**
     * Read anew on every access, not stored.
     */
    override val studyObject: StudyObject
        get() = AppComponents.studyApp()

    /**
     * The same image-and-text layout as the launcher screen's group cells.
     */
    override fun createCellRenderer(): QKViewModelCellRenderer<StudyObject>
            = StudyObjectCellRenderer(R.layout.qk_style_image_text_study_object_cell)

    /**
     * Plays the select sound, then opens PracticeStudyAppActivity with a plain intent that carries
     * no extras.
     */
    override fun onSelect(activity: FragmentActivity) {
        GR.instance()
                .oggSoundPlayer
                .play(AppComponents.resourceIds().selectStudyObjectResID())

        activity.startActivity(Intent(activity, PracticeStudyAppActivity::class.java))
    }
}
