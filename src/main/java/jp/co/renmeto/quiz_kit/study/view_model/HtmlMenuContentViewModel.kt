/*
 * Adds a cell that opens HTML menu content. It passes false and 0 to the base view model and takes
 * its cell renderer from AppComponents.resourceIds() for the given content. When tapped, it plays
 * the study-object select sound and hands the activity to htmlMenuContent.open.
 */
package jp.co.renmeto.quiz_kit.study.view_model

import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.feature.HtmlMenuContent
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.study.ClickLocker

/**
 * HTML コンテンツを表示するためのビューモデル
 */
class HtmlMenuContentViewModel(
        private val htmlMenuContent: HtmlMenuContent,
        studyObject: StudyObject,
        clickLocker: ClickLocker
) : StudyObjectCellViewModel(clickLocker, false, 0){

    /**
     * The constructor argument is stored as is, so the cell shows whatever StudyObject the caller
     * supplies, and that object can differ from the HTML content that is opened.
     */
    override val studyObject: StudyObject = studyObject;

    /**
     * The renderer is chosen per content by resourceIds rather than fixed here, so each HTML item
     * can use its own cell.
     */
    override fun createCellRenderer(): QKViewModelCellRenderer<StudyObject>
            = AppComponents.resourceIds().htmlMenuContentCellRenderer(htmlMenuContent)

    override fun onSelect(activity: FragmentActivity) {
        GR.instance()
                .oggSoundPlayer
                .play(AppComponents.resourceIds().selectStudyObjectResID())

        htmlMenuContent.open(activity)
    }
}
