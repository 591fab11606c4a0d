package jp.co.renmeto.quiz_kit.category.quiz.list.view_model.cell

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.feature.ChallengeBannerFeature
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.model.Quiz
import jp.co.renmeto.quiz_kit.study.ClickLocker
import jp.co.renmeto.quiz_kit.study.view_model.QKViewModelCellRenderer
import jp.co.renmeto.quiz_kit.study.view_model.QuizListViewModel

/**
 * The more-apps banner of the quiz list; tapping it opens the store page of the maker's apps. The
 * close mark hides the banner for good.
 */
class MoreAppsViewModel(override val studyObject: Quiz, clickLocker: ClickLocker) : QuizListViewModel<Quiz>(clickLocker) {

    override fun createCellRenderer(): QKViewModelCellRenderer<Quiz> =
        BannerCellRenderer({ it.getString(R.string.qk_more_apps_title) }, onClose = { ChallengeBannerFeature.dismiss(it) })

    override fun onSelect(activity: FragmentActivity) {
        GR.instance().oggSoundPlayer.play(AppComponents.resourceIds().selectStudyObjectResID())
        val url = activity.getString(R.string.qk_feature_more_apps_url)
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // No app can show the page; the tap does nothing.
        }
    }
}
