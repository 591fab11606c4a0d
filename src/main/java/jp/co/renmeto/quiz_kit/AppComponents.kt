package jp.co.renmeto.quiz_kit

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import jp.co.renmeto.app_kit.ad.AdSpot
import jp.co.renmeto.quiz_kit.feature.HtmlMenuContent
import jp.co.renmeto.quiz_kit.model.Catalog
import jp.co.renmeto.quiz_kit.model.QuizRepository
import jp.co.renmeto.quiz_kit.model.StudyApp
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.service.AccessAnalysisTracker
import jp.co.renmeto.quiz_kit.service.ActionWithWallAd
import jp.co.renmeto.quiz_kit.service.AppType
import jp.co.renmeto.quiz_kit.service.DefaultAppType
import jp.co.renmeto.quiz_kit.service.EikaiwaLocalNotificationService
import jp.co.renmeto.quiz_kit.service.LocalNotificationService
import jp.co.renmeto.quiz_kit.service.LogAccessAnalysisTracker
import jp.co.renmeto.quiz_kit.study.view_model.QKViewModelCellRenderer
import jp.co.renmeto.quiz_kit.study.view_model.TitleCellRenderer

/**
 * The app's shared parts, made on first use from the running QuizApplication: ads, analytics,
 * configuration, resource ids, content and services.
 */
object AppComponents {

    private val context: Context
        get() = QuizApplication.instance()

    private val appType: AppType by lazy { DefaultAppType() }
    private val tracker: AccessAnalysisTracker by lazy { LogAccessAnalysisTracker() }
    private val adSettings: AdSettings by lazy { AdSettings(context) }
    private val applicationInformation: ApplicationInformation by lazy { ApplicationInformation(context, appType) }
    private val appConfig: AppConfig by lazy { AppConfig(context, appType) }
    private val resourceIds = ResourceIds()
    private val menuConfig: MenuConfig by lazy { MenuConfig(context) }
    private val quizRepository: QuizRepository by lazy { QuizRepository(context) }

    fun analytics(): AccessAnalysisTracker = tracker

    fun adSettings(): AdSettings = adSettings

    fun applicationInformation(): ApplicationInformation = applicationInformation

    fun appConfig(): AppConfig = appConfig

    fun resourceIds(): ResourceIds = resourceIds

    fun menuConfig(): MenuConfig = menuConfig

    fun quizRepository(): QuizRepository = quizRepository

    /** The root of the app's content */
    fun catalog(): Catalog = quizRepository.catalog

    /** The practice part of the content */
    fun studyApp(): StudyApp = quizRepository.studyApp

    val externalCollaboration: ExternalCollaboration by lazy { ExternalCollaboration() }

    val pushNotificationService: PushNotificationService? by lazy { PushNotificationService() }

    val localNotificationService: LocalNotificationService by lazy { EikaiwaLocalNotificationService() }

    /**
     * Every ad spot is on only when qk_ad_enabled is true; the shipped value is false, so no
     * banner or wall ad shows.
     */
    class AdSettings(context: Context) {
        private val adEnabled = context.resources.getBoolean(R.bool.qk_ad_enabled)

        val footerBannerAdSpot = AdSpot("footer_banner", adEnabled)
        val challengeResultBannerAdSpot = AdSpot("challenge_result_banner", adEnabled)
        val nextWallAction = ActionWithWallAd(AdSpot("next_wall", adEnabled))
        val retryWallAction = ActionWithWallAd(AdSpot("retry_wall", adEnabled))
    }

    class ApplicationInformation(context: Context, val appType: AppType) {
        /** The application id */
        val bundleID: String = context.packageName

        /** The message followed by the app's store page. */
        fun getShareAppMessage(context: Context, message: String): String =
            "$message\nhttps://play.google.com/store/apps/details?id=$bundleID"
    }

    class AppConfig(context: Context, val appType: AppType) {
        /**
         * The font of typed and shown answers, from the asset path qk_challenge_user_input_answer_font;
         * null (the default font) when the path is blank.
         */
        val challengeTextTypeFace: Typeface? = context.getString(R.string.qk_challenge_user_input_answer_font)
            .takeIf { it.isNotBlank() }?.let { Typeface.createFromAsset(context.assets, it) }

        val moreAppsBannerAdSpot = AdSpot("more_apps_banner", context.resources.getBoolean(R.bool.qk_ad_enabled))
    }

    /**
     * Resource ids the shared screens take from the app: cell sounds and cell layouts.
     */
    class ResourceIds {
        fun selectStudyObjectResID(): Int = R.raw.qk_select_study_object

        fun selectQuizResID(): Int = R.raw.qk_select_quiz

        fun drillHouseAdSubjectLayoutResID(): Int = R.layout.qk_drill_house_ad_subject_cell

        fun drillHouseAdQuizCategoryLayoutResID(): Int = R.layout.qk_drill_house_ad_quiz_category_cell

        fun drillMenuCellNativeAdSubjectLayoutResID(): Int = R.layout.qk_drill_menu_cell_native_ad_subject_cell

        fun drillMenuCellNativeAdQuizCategoryLayoutResID(): Int = R.layout.qk_drill_menu_cell_native_ad_quiz_category_cell

        fun htmlMenuContentCellRenderer(htmlMenuContent: HtmlMenuContent): QKViewModelCellRenderer<StudyObject> =
            TitleCellRenderer(R.layout.qk_study_object_special_cell, htmlMenuContent.title, 0)
    }

    /** Native ad spots of the menus, on with qk_ad_enabled */
    class MenuConfig(context: Context) {
        private val adEnabled = context.resources.getBoolean(R.bool.qk_ad_enabled)

        val menuCellNative = AdSpot("menu_cell_native", adEnabled)
        val menuCell2Native = AdSpot("menu_cell2_native", adEnabled)
    }

    /**
     * Reports the root screen's session, and the app that opened it, to the tracker.
     */
    class ExternalCollaboration {
        fun onCreateAtStudy(context: Context, activity: Activity) {
            analytics().track("external_collaboration", "start,${activity.referrer?.toString() ?: ""}")
        }

        fun finish(context: Context) {
            analytics().track("external_collaboration", "finish")
        }
    }

    /**
     * Asks once for the permission to post notifications (Android 13 and later), which the local
     * notifications need.
     */
    class PushNotificationService {
        private val requestCode = 1001
        private val prefKey = "qk_push_notification_permission_asked"

        fun execute(activity: Activity) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) return
            val prefs = activity.getSharedPreferences("qk_push_notification", Context.MODE_PRIVATE)
            if (prefs.getBoolean(prefKey, false)) return
            prefs.edit().putBoolean(prefKey, true).apply()
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), requestCode)
        }
    }
}
