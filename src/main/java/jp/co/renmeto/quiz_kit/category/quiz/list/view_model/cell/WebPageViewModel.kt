/*
 * Shows a quiz-list cell as a banner titled with the qk_feature_affliated_web_page_title string.
 * Selecting it passes selectStudyObjectResID() to GR's oggSoundPlayer, then starts the intent from
 * ActivityArgs.HtmlArgs.intent with that title and the qk_feature_affliated_web_page_url string.
 */
package jp.co.renmeto.quiz_kit.category.quiz.list.view_model.cell

import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.activity.ActivityArgs
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.model.Quiz
import jp.co.renmeto.quiz_kit.study.ClickLocker
import jp.co.renmeto.quiz_kit.study.view_model.QKViewModelCellRenderer
import jp.co.renmeto.quiz_kit.study.view_model.QuizListViewModel

/**
 * The affiliated web page cell of the quiz list; tapping it opens the page in HTMLActivity.
 */
class WebPageViewModel(override val studyObject: Quiz, clickLocker: ClickLocker) : QuizListViewModel<Quiz>(clickLocker) {

    /**
     * The title is given as a lambda, so the string is looked up only when the renderer calls it,
     * not when the view model is built.
     */
    override fun createCellRenderer(): QKViewModelCellRenderer<Quiz> =
        BannerCellRenderer({ it.getString(R.string.qk_feature_affliated_web_page_title) })

    override fun onSelect(activity: FragmentActivity) {
        GR.instance().oggSoundPlayer.play(AppComponents.resourceIds().selectStudyObjectResID())
        // Title and URL both come from string resources, so pointing the cell at another page
        // needs only resource changes.
        activity.startActivity(ActivityArgs.HtmlArgs.intent(activity,
            activity.getString(R.string.qk_feature_affliated_web_page_title),
            activity.getString(R.string.qk_feature_affliated_web_page_url)))
    }
}
