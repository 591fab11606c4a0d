/*
 * Launcher screen that lists subject groups. It gives its base class the screen a group opens and
 * the renderer for the group cells, and adds a menu for the settings and sound-settings screens.
 */
package jp.co.renmeto.quiz_kit.study

import android.view.Menu
import android.view.MenuItem
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.activity.SettingsActivity
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.study.view_model.QKViewModelCellRenderer
import jp.co.renmeto.quiz_kit.study.view_model.StudyObjectCellRenderer

/**
 * アプリのトップ画面 (ランチャー): 教科グループの一覧。
 */
class DefaultSubjectGroupStudyActivity : SubjectGroupStudyActivity() {

    /**
     * The screen a subject group leads to, handed to the base class.
     */
    override fun getGroupActivityClass(): Class<*> = DefaultSubjectGroupStudyActivity2::class.java

    /**
     * Group cells use the image-and-text layout.
     */
    override fun createRenderer(): QKViewModelCellRenderer<StudyObject> =
            StudyObjectCellRenderer(R.layout.qk_style_image_text_study_object_cell)

    /** 設定と音の設定を開くメニュー */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.qk_study_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.qk_menu_settings -> SettingsActivity.openSettings(this)
            R.id.qk_menu_sound_settings -> SettingsActivity.openSoundSettings(this)
            else -> return super.onOptionsItemSelected(item)
        }
        // Both handled items count as consumed; any other item returns the base class's answer
        // instead.
        return true
    }
}
