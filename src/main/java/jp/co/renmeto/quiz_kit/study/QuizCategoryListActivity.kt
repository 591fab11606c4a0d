/*
 * List screen for one quiz category, read from the intent in setObjectsOnCreate. createViewModels
 * puts banner and promo cells ahead of one cell per loaded quiz, made by the subclass's
 * createViewModel, and ends with an optional house ad. The non-quiz cells get the category's
 * nullQuiz as their item, and every cell shares clickLocker. The main promo, second promo and
 * bookmark banner are left out for a category whose isDaimon is true.
 */
package jp.co.renmeto.quiz_kit.study

import android.os.Bundle

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.activity.ActivityArgs.CategoryArgs
import jp.co.renmeto.quiz_kit.ad.HouseAdType
import jp.co.renmeto.quiz_kit.category.quiz.list.view_model.cell.AdSpotBannerViewModel
import jp.co.renmeto.quiz_kit.category.quiz.list.view_model.cell.BookmarkBannerViewModel
import jp.co.renmeto.quiz_kit.category.quiz.list.view_model.cell.ChallengeAdViewModel
import jp.co.renmeto.quiz_kit.category.quiz.list.view_model.cell.DaimonViewModel
import jp.co.renmeto.quiz_kit.category.quiz.list.view_model.cell.MoreAppsViewModel
import jp.co.renmeto.quiz_kit.category.quiz.list.view_model.cell.StudyContentViewModel
import jp.co.renmeto.quiz_kit.category.quiz.list.view_model.cell.TestQuizViewModel
import jp.co.renmeto.quiz_kit.category.quiz.list.view_model.cell.WebPageViewModel
import jp.co.renmeto.quiz_kit.feature.BookmarkBannerFeature
import jp.co.renmeto.quiz_kit.feature.ChallengeBannerFeature
import jp.co.renmeto.quiz_kit.feature.HouseAdProvider
import jp.co.renmeto.quiz_kit.feature.MainPromoFeature
import jp.co.renmeto.quiz_kit.feature.SecondPromoFeature
import jp.co.renmeto.quiz_kit.model.Quiz
import jp.co.renmeto.quiz_kit.model.QuizCategory
import jp.co.renmeto.quiz_kit.study.content.builder.NullStudyContentManager
import jp.co.renmeto.quiz_kit.study.view_model.QuizListViewModel
import jp.co.renmeto.quiz_kit.style.QKStyle

import kotlin.random.Random

/**
 * 問題カテゴリ一覧の Activity の抽象クラス
 */
abstract class QuizCategoryListActivity : ListStudyActivity<Quiz>() {

    override val layoutResID = R.layout.qk_list
    abstract fun createViewModel(quiz: Quiz): QuizListViewModel<Quiz>
    override fun hasBanner() = true

    private var quizCategory: QuizCategory? = null

    override fun isNoStudySubject(): Boolean {
        return !AppComponents.catalog().hasStudySubject
    }

    override fun onCreate(b: Bundle?) {
        super.onCreate(b)
        // Returns after super.onCreate, which has already attached an empty list when there is no
        // category, so no title or page event is set then.
        val category = quizCategory ?: return
        title = if (isNoStudySubject()) getString(R.string.qk_app_name) else category.name
        AppComponents.analytics().trackPage("quiz_categories", category.id)
    }

    private fun shouldShowMainPromo(): Boolean {
        // A null category counts as not Daimon here, so only the feature flag decides.
        return MainPromoFeature.isEnabled(this) && !(quizCategory?.isDaimon ?: false)
    }

    private fun shouldShowSecondPromo(): Boolean {
        return SecondPromoFeature.isEnabled(this) && !SecondPromoFeature.isDismissed(this) && !(quizCategory?.isDaimon ?: false)
    }

    /**
     * Adds exactly one cell: an ad spot banner when the configured more-apps ad spot is enabled,
     * otherwise the plain more-apps cell.
     */
    private fun addMoreAppsBanner(vms: MutableList<QuizListViewModel<Quiz>>, nullQuiz: Quiz) {
        if (AppComponents.appConfig().moreAppsBannerAdSpot.adEnabled) {
            vms.add(AdSpotBannerViewModel(nullQuiz, this, AppComponents.appConfig().moreAppsBannerAdSpot, clickLocker))
        } else {
            vms.add(MoreAppsViewModel(nullQuiz, clickLocker))
        }
    }

    private fun shouldShowBookmarkBanner(): Boolean {
        return BookmarkBannerFeature.isEnabled(this) && !BookmarkBannerFeature.isDismissed(this) && !(quizCategory?.isDaimon ?: false)
    }

    override fun createViewModels(): List<QuizListViewModel<Quiz>> {
        // Order of cells: challenge block, web page, study content, main promo, second promo,
        // bookmark banner, quizzes, house ad; each optional cell depends on its own check below.
        val category = quizCategory ?: return emptyList()
        val vms = ArrayList<QuizListViewModel<Quiz>>()
        val nullQuiz = category.quizzes.nullQuiz
        addChallengeBanner(vms, nullQuiz)
        if (resources.getBoolean(R.bool.qk_feature_affliated_web_page_web_page_enabled)) {
            vms.add(WebPageViewModel(nullQuiz, clickLocker))
        }
        if (category.studyContentManager != NullStudyContentManager) {
            vms.add(StudyContentViewModel(nullQuiz, clickLocker))
        }

        if (shouldShowMainPromo()) {
            vms.add(DaimonViewModel(nullQuiz, category, clickLocker))
        }

        if (shouldShowSecondPromo()) {
            vms.add(TestQuizViewModel(category.quizzes.testQuiz, clickLocker))
        }

        if (shouldShowBookmarkBanner()) {
            vms.add(BookmarkBannerViewModel(nullQuiz, category.bookmarks, clickLocker))
        }

        category.quizzes.loadedQuizzes.forEach {
            vms.add(createViewModel(it))
        }

        addHouseAdBanner(vms, nullQuiz)

        return vms
    }

    protected fun addHouseAdBanner(vms: MutableList<QuizListViewModel<Quiz>>, nullQuiz: Quiz) {
        // Unlike addChallengeBanner, this asks the provider with false; it adds one randomly
        // chosen ad, or nothing when the list is empty.
        val ads = HouseAdProvider.getAds(HouseAdType.Banner, "challenge_list", false)
        if (ads.isEmpty()) return
        val ad = ads.random()
        vms.add(ChallengeAdViewModel(nullQuiz, ad, clickLocker))
    }

    fun addChallengeBanner(vms: MutableList<QuizListViewModel<Quiz>>, nullQuiz: Quiz) {
        // Three cases. If the feature is off or dismissed, it adds at most one challenge ad. If
        // the feature is on, the bookmark banner is due and ads exist, it adds one cell, a coin
        // flip between the more-apps banner and a challenge ad. Otherwise the more-apps banner
        // comes first, then a challenge ad if any exist. Example: feature on, bookmark banner due
        // and no ads gives only the more-apps banner.
        val ads = HouseAdProvider.getAds(HouseAdType.Banner, "challenge_list", true)
        if (!ChallengeBannerFeature.isEnabled(this) || ChallengeBannerFeature.isDismissed(this)) {
            if (ads.isNotEmpty()) {
                vms.add(ChallengeAdViewModel(nullQuiz, ads.random(), clickLocker))
            }
            return
        }
        if (shouldShowBookmarkBanner() && ads.isNotEmpty()) {
            if (Random.nextBoolean()) {
                addMoreAppsBanner(vms, nullQuiz)
            } else {
                vms.add(ChallengeAdViewModel(nullQuiz, ads.random(), clickLocker))
            }
        } else {
            addMoreAppsBanner(vms, nullQuiz)
            if (ads.isNotEmpty()) {
                vms.add(ChallengeAdViewModel(nullQuiz, ads.random(), clickLocker))
            }
        }

    }

    override fun qkStyle(): QKStyle? {
        return quizCategory?.qkStyle
    }

    /**
     * quizCategory stays null when CategoryArgs.read yields null; createViewModels and onCreate
     * both check for that.
     */
    override fun setObjectsOnCreate() {
        quizCategory = CategoryArgs.read(intent)
    }
}
