/*
 * Cell for the group of study apps. It stands for AppComponents.studyApp(), draws a fixed title
 * and icon with TitleCellRenderer, and on tap plays the select sound. It then opens the group URL
 * from string resources as an ACTION_VIEW intent.
 */
package jp.co.renmeto.quiz_kit.study.view_model

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.study.ClickLocker

/**
 * 学習アプリのグループ (同じ開発元の他の学習アプリ) のセル。タップでストアの一覧ページを開く。
 */
class StudyAppGroupViewModel(clickLocker: ClickLocker) : StudyObjectCellViewModel(clickLocker) {

    override val studyObject: StudyObject
        get() = AppComponents.studyApp()

    override fun createCellRenderer(): QKViewModelCellRenderer<StudyObject> {
        // The title is read from the application instance each time a renderer is made.
        val title = QuizApplication.instance().getString(R.string.qk_study_app_group_title)
        return TitleCellRenderer(R.layout.qk_study_object_special_cell, title, R.drawable.qk_study_app_group_icon)
    }

    override fun onSelect(activity: FragmentActivity) {
        GR.instance()
                .oggSoundPlayer
                .play(AppComponents.resourceIds().selectStudyObjectResID())

        // The URL comes from a resource rather than from the study object.
        val url = activity.getString(R.string.qk_feature_study_app_group_url)
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
