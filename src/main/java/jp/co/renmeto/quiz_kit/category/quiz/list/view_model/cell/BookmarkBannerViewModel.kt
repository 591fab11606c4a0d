/*
 * Builds the bookmark banner cell of a quiz list. Its renderer shows the bookmark count in the
 * title and a close mark, and a tap plays the select sound and launches the bookmarks as a
 * challenge.
 */
package jp.co.renmeto.quiz_kit.category.quiz.list.view_model.cell

import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.activity.QuizLauncher
import jp.co.renmeto.quiz_kit.feature.BookmarkBannerFeature
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.model.Quiz
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.study.ClickLocker
import jp.co.renmeto.quiz_kit.study.view_model.QKViewModelCellRenderer
import jp.co.renmeto.quiz_kit.study.view_model.QuizListViewModel

/**
 * The bookmark banner of the quiz list; tapping it starts a challenge over the bookmarked questions.
 * The close mark hides the banner for good.
 */
class BookmarkBannerViewModel(
    override val studyObject: Quiz,
    private val bookmarks: StudyObject,
    clickLocker: ClickLocker
) : QuizListViewModel<Quiz>(clickLocker) {

    /**
     * The title is read each time the cell binds, so it shows the bookmarks' count at that moment;
     * closing calls BookmarkBannerFeature.dismiss.
     */
    override fun createCellRenderer(): QKViewModelCellRenderer<Quiz> =
        BannerCellRenderer({ it.getString(R.string.qk_bookmark_banner_title, bookmarks.questionsCount) },
            onClose = { BookmarkBannerFeature.dismiss(it) })

    override fun onSelect(activity: FragmentActivity) {
        GR.instance().oggSoundPlayer.play(AppComponents.resourceIds().selectQuizResID())
        // QuizLauncher shows a dialog instead when the bookmarks cannot be challenged.
        QuizLauncher.start(activity, bookmarks)
    }
}
