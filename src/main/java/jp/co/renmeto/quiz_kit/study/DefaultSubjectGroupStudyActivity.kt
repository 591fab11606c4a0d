package jp.co.renmeto.quiz_kit.study

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.study.view_model.QKViewModelCellRenderer
import jp.co.renmeto.quiz_kit.study.view_model.StudyObjectCellRenderer

/**
 * アプリのトップ画面 (ランチャー): 教科グループの一覧。
 */
class DefaultSubjectGroupStudyActivity : SubjectGroupStudyActivity() {

    override fun getGroupViewModelClass(): Class<*> = DefaultSubjectGroupStudyActivity2::class.java

    override fun createRenderer(): QKViewModelCellRenderer<StudyObject> =
            StudyObjectCellRenderer(R.layout.qk_style_image_text_study_object_cell)
}
