/*
 * Top-page base built on the grid screen. When isNoStudySubject is true, onCreate starts external
 * collaboration, shows the help dialog through HelpDialogPrefs with its key, runs the push
 * notification service if one exists and handles local notifications, and onDestroy ends the
 * collaboration. Its helpers append feature menu cells, a random house ad cell or an ad spot cell
 * to a list being built in a subclass's createViewModels.
 */
package jp.co.renmeto.quiz_kit.study

import android.os.Bundle

import jp.co.renmeto.app_kit.ad.AdSpot
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.ad.HouseAdType
import jp.co.renmeto.quiz_kit.feature.FeatureProvider
import jp.co.renmeto.quiz_kit.feature.HouseAdProvider
import jp.co.renmeto.quiz_kit.local_notification.LocalNotificationHandler
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.study.view_model.AdSpotCellViewModel
import jp.co.renmeto.quiz_kit.study.view_model.HouseAdCellViewModel
import jp.co.renmeto.quiz_kit.study.view_model.HtmlMenuContentViewModel
import jp.co.renmeto.quiz_kit.study.view_model.QuizListViewModel
import jp.co.renmeto.quiz_kit.util.HelpDialogPrefs

/**
 * アプリのトップページ。
 *
 */
abstract class StudyActivity : GridStudyActivity<StudyObject>() {

    override val layoutResID = R.layout.qk_study

    override fun onCreate(b: Bundle?) {
        super.onCreate(b)
        if(isNoStudySubject()) {
            AppComponents.externalCollaboration.onCreateAtStudy(applicationContext, this)
            HelpDialogPrefs.show(this, R.string.qk_study_study_activity_message_help_dialog, "StudyActivity.IsHelpDialogShown")
            // Skipped when pushNotificationService is null.
            AppComponents.pushNotificationService?.execute(this)
            LocalNotificationHandler.handle(this)
        }
    }

    override fun onDestroy() {
        if (isNoStudySubject()) {
            // Done before super.onDestroy, under the same condition that started the collaboration
            // in onCreate.
            AppComponents.externalCollaboration.finish(applicationContext)
        }
        super.onDestroy()
    }

    protected open fun addFeatureViewModels(vms: MutableList<QuizListViewModel<StudyObject>>, studyObject: StudyObject) {
        // One HTML menu cell per feature returned for the object's id, in the provider's order;
        // none when it returns nothing.
        FeatureProvider.getFeatures(studyObject.id).forEach {
            vms.add(HtmlMenuContentViewModel(it, studyObject, clickLocker))
        }

    }


    protected open fun addHouseAdViewModel(vms: MutableList<QuizListViewModel<StudyObject>>, studyObject: StudyObject, layoutResId: Int, isOnTop: Boolean) {
        // isOnTop is passed straight to the provider. When the provider returns no ads, no cell
        // is added.
        val ads = HouseAdProvider.getAds(HouseAdType.Banner, studyObject.id, isOnTop)
        if (ads.isEmpty()) return
        // One ad is picked at random from the list on each call.
        vms.add(HouseAdCellViewModel(studyObject, ads.random(), layoutResId, clickLocker))
    }

    protected fun addAdSpotViewModel(vms: MutableList<QuizListViewModel<StudyObject>>, studyObject: StudyObject, adSpot: AdSpot, layoutResId: Int) {
        // A disabled spot adds nothing.
        if (!adSpot.adEnabled) return
        vms.add(AdSpotCellViewModel(this, studyObject, adSpot, layoutResId, clickLocker))
    }
}
