/*
 * Robolectric walks through the study and practice screens by calling view models or building
 * activities, tapping list cells and starting whatever intent each tap records. The helpers chain
 * together: host gives an empty activity to start screens from, start builds the target from the
 * captured intent, viewModels reads the adapter items of the qk_study_cells list, and tap waits
 * out the click lock before it clicks a drawn cell and returns the next started intent. Tests
 * follow the practice chain down to the challenge list, step through the kanji gallery, load an
 * HTML page, and open the quiz list's link, banner and daimon cells.
 */
package jp.co.renmeto.quiz_kit

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.activity.ActivityArgs
import jp.co.renmeto.quiz_kit.activity.ActivityArgs.CategoryArgs
import jp.co.renmeto.quiz_kit.activity.HTMLActivity
import jp.co.renmeto.quiz_kit.category.quiz.list.view_model.cell.ChallengeAdViewModel
import jp.co.renmeto.quiz_kit.category.quiz.list.view_model.cell.DaimonViewModel
import jp.co.renmeto.quiz_kit.category.quiz.list.view_model.cell.MoreAppsViewModel
import jp.co.renmeto.quiz_kit.category.quiz.list.view_model.cell.StudyContentViewModel
import jp.co.renmeto.quiz_kit.category.quiz.list.view_model.cell.WebPageViewModel
import jp.co.renmeto.quiz_kit.challenge.QuizChallengeActivity
import jp.co.renmeto.quiz_kit.component.app_type.practice.activity.PracticeChallengeListActivity
import jp.co.renmeto.quiz_kit.component.app_type.practice.activity.PracticeStudyAppActivity
import jp.co.renmeto.quiz_kit.component.app_type.practice.activity.PracticeStudySubjectActivity
import jp.co.renmeto.quiz_kit.feature.ChallengeBannerFeature
import jp.co.renmeto.quiz_kit.gallery.kanji_kaki.GalleryKanjiKakiQuestionsActivity
import jp.co.renmeto.quiz_kit.gallery.kanji_kaki.KanjiKakiQuestionGalleryActivity
import jp.co.renmeto.quiz_kit.model.QuizCategory
import jp.co.renmeto.quiz_kit.study.ClickLocker
import jp.co.renmeto.quiz_kit.study.DefaultQuizCategoryListActivity
import jp.co.renmeto.quiz_kit.study.view_model.GalleryViewModel
import jp.co.renmeto.quiz_kit.study.view_model.QuizCategoryViewModel
import jp.co.renmeto.quiz_kit.study.view_model.QuizListViewModel
import jp.co.renmeto.quiz_kit.study.view_model.SpacerViewModel
import jp.co.renmeto.quiz_kit.study.view_model.StudyAppViewModel
import jp.co.renmeto.quiz_kit.ui.challenge.arcade.cell.ArcadeCellViewModel
import jp.co.renmeto.quiz_kit.ui.challenge.survival.cell.SurvivalCellViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PracticeTest {

    /**
     * An empty FragmentActivity used only as the context a view model starts its next screen from;
     * the started intent is read back through its shadow.
     */
    private fun host(): FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * Reified, so the activity class comes from the call site; setup takes the activity through
     * create, start, postCreate, resume and visible.
     */
    private inline fun <reified A : Activity> start(intent: Intent): A =
        Robolectric.buildActivity(A::class.java, intent).setup().get()

    private fun cells(activity: Activity): AdapterView<*> = activity.findViewById(R.id.qk_study_cells)!!

    /**
     * Items in adapter order, typed as Any, so tests find cells by view model class or read their
     * studyObject.
     */
    private fun viewModels(activity: Activity): List<Any> =
        cells(activity).adapter.let { a -> (0 until a.count).map { a.getItem(it) } }

    /** Draws the cell at position as the screen does and taps it */
    private fun cellView(activity: Activity, position: Int): View =
        cells(activity).let { it.adapter.getView(position, null, it) }

    /** Taps the cell at position, after the lock of an earlier tap has run out */
    private fun tap(activity: Activity, position: Int): Intent? {
        // Moves the main looper clock one millisecond past the lock, so a lock set by an earlier
        // tap in the same test has run out before this click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ClickLocker.DEFAULT_LOCK_MILLIS + 1L))
        cellView(activity, position).performClick()
        // Null when the click started nothing; the daimon test relies on that.
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * Searches the catalog's subjects first, then those of the practice study app; first throws if
     * no category has the id.
     */
    private fun category(id: String): QuizCategory =
        (AppComponents.catalog().subjects + AppComponents.studyApp().subjects).flatMap { it.quizCategories }.first { it.id == id }

    @Test
    fun studyAppCellLeadsToPracticeChallengeList() {
        val root = host()
        // Selecting the study-app view model starts the practice study-app screen from the host.
        StudyAppViewModel(ClickLocker()).onSelect(root)
        val studyApp = start<PracticeStudyAppActivity>(shadowOf(root).nextStartedActivity)
        val subjects = AppComponents.studyApp().subjects
        // The first cells, one per subject, must carry the subjects themselves in order; cells
        // after them are not checked.
        assertEquals(subjects, viewModels(studyApp).take(subjects.size).map { (it as QuizListViewModel<*>).studyObject })

        val subjectScreen = start<PracticeStudySubjectActivity>(tap(studyApp, 0)!!)
        assertEquals(subjects[0].name, subjectScreen.title)

        // Found by identity, since the test does not fix where the category's cell sits on the
        // subject screen.
        val categoryCell = viewModels(subjectScreen).indexOfFirst { (it as QuizListViewModel<*>).studyObject === subjects[0].quizCategories[0] }
        val list = start<PracticeChallengeListActivity>(tap(subjectScreen, categoryCell)!!)
        assertEquals(subjects[0].quizCategories[0].name, list.title)
        // A practice category's list holds a spacer, the survival and arcade challenge cells, then
        // the category cell, in that order.
        assertEquals(listOf(SpacerViewModel::class, SurvivalCellViewModel::class, ArcadeCellViewModel::class, QuizCategoryViewModel::class),
            viewModels(list).map { it::class })
        // The survival challenge's id is the category id plus .survival, so category c1 would give
        // c1.survival.
        assertEquals("${subjects[0].quizCategories[0].id}.survival", (viewModels(list)[1] as SurvivalCellViewModel).studyObject.id)
        assertEquals(QuizChallengeActivity::class.java.name, tap(list, 1)!!.component!!.className)
    }

    @Test
    fun galleryStepsThroughTheCategoryFromTheTappedKanji() {
        val category = category("c4")
        val root = host()
        // Opens the kanji grid of category c4 from the host; the layout id is only the cell style
        // the view model is given.
        GalleryViewModel(category.gallery, R.layout.qk_style_image_text_study_object_cell, ClickLocker()).onSelect(root)
        val grid = start<GalleryKanjiKakiQuestionsActivity>(shadowOf(root).nextStartedActivity)
        assertEquals(category.description, grid.title)
        // Three kanji, with 川 at position 1, so the detail opens in the middle and both arrows
        // show.
        assertEquals(3, cells(grid).adapter.count)
        assertEquals("川", (cellView(grid, 1) as TextView).text)

        val detail = start<KanjiKakiQuestionGalleryActivity>(tap(grid, 1)!!)
        val kanji = detail.findViewById<TextView>(R.id.qk_gallery_kanji)!!
        val next = detail.findViewById<View>(R.id.qk_gallery_next_question)!!
        val prev = detail.findViewById<View>(R.id.qk_gallery_prev_question)!!
        assertEquals("川", kanji.text)
        assertEquals("セン", detail.findViewById<TextView>(R.id.qk_gallery_kanji_onyomi)!!.text)
        assertEquals("3", detail.findViewById<TextView>(R.id.qk_gallery_kanji_kakusu)!!.text)
        assertEquals(View.VISIBLE, prev.visibility)

        // From 川, next reaches 木, the last, and hides next; two prevs reach 山, the first, which
        // hides prev and shows next again. INVISIBLE rather than GONE keeps the arrows' space.
        next.performClick()
        assertEquals("木", kanji.text)
        assertEquals(View.INVISIBLE, next.visibility)

        prev.performClick()
        prev.performClick()
        assertEquals("山", kanji.text)
        assertEquals(View.INVISIBLE, prev.visibility)
        assertEquals(View.VISIBLE, next.visibility)
        // The answer mark is off for a category's gallery.
        assertEquals(View.INVISIBLE, detail.findViewById<View>(R.id.qk_gallery_question_result_icon)!!.visibility)
    }

    @Test
    fun htmlPageShowsTitleAndLoadsUrl() {
        val url = "file:///android_asset/qk_html/web_page.html"
        // The intent carries both the title and the url that HTMLActivity reads.
        val page = start<HTMLActivity>(ActivityArgs.HtmlArgs.intent(host(), "Links", url))
        assertEquals("Links", page.title)
        // The WebView must be given the url unchanged.
        assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.qk_html)!!).lastLoadedUrl)
    }

    @Test
    fun quizListCellsOpenTheirPages() {
        val category = category("c1")
        // CategoryArgs.write puts the category into the intent, and the list activity reads it
        // back.
        val list = start<DefaultQuizCategoryListActivity>(
            CategoryArgs.write(Intent(host(), DefaultQuizCategoryListActivity::class.java), category))
        val vms = viewModels(list)

        // Each link cell is found by its view model class, so the test does not depend on the
        // order of cells.
        val web = tap(list, vms.indexOfFirst { it is WebPageViewModel })!!
        assertEquals(HTMLActivity::class.java.name, web.component!!.className)
        // The affiliated web cell passes the value of its string resource as the url extra.
        assertEquals(list.getString(R.string.qk_feature_affliated_web_page_url), web.getStringExtra("jp.co.renmeto.quiz_kit.url"))

        val study = tap(list, vms.indexOfFirst { it is StudyContentViewModel })!!
        // The study page path is built from the category id, c1 here.
        assertEquals("file:///android_asset/qk_content/study/c1.html", study.getStringExtra("jp.co.renmeto.quiz_kit.url"))

        val ad = tap(list, vms.indexOfFirst { it is ChallengeAdViewModel })!!
        assertEquals(Intent.ACTION_VIEW, ad.action)
        // The ad cell opens a VIEW intent whose data ends with the id parameter the test expects.
        assertTrue(ad.dataString!!.endsWith("id=jp.co.renmeto.eikaiwa"))

        val more = tap(list, vms.indexOfFirst { it is MoreAppsViewModel })!!
        assertEquals(list.getString(R.string.qk_feature_more_apps_url), more.dataString)
    }

    @Test
    fun closedMoreAppsBannerStaysAway() {
        val intent = CategoryArgs.write(Intent(host(), DefaultQuizCategoryListActivity::class.java), category("c2"))
        val list = start<DefaultQuizCategoryListActivity>(intent)
        val position = viewModels(list).indexOfFirst { it is MoreAppsViewModel }
        // The close button inside the drawn banner cell is what dismisses it.
        cellView(list, position).findViewById<View>(R.id.qk_drill_banner_cell_close)!!.performClick()
        assertTrue(ChallengeBannerFeature.isDismissed(list))
        // Dismissal outlives the activity: a fresh list built from the same intent has no
        // MoreAppsViewModel.
        assertFalse(viewModels(start<DefaultQuizCategoryListActivity>(intent)).any { it is MoreAppsViewModel })
    }

    @Test
    fun daimonPromoOpensTheSubjectsDaimonCategoryAndNothingWithoutOne() {
        val list = start<DefaultQuizCategoryListActivity>(
            CategoryArgs.write(Intent(host(), DefaultQuizCategoryListActivity::class.java), category("c3")))
        // CategoryArgs.read takes the category back out of the started intent; for c3 it must be a
        // daimon category of subject s2.
        val daimon = CategoryArgs.read(tap(list, viewModels(list).indexOfFirst { it is DaimonViewModel })!!)
        assertTrue(daimon.isDaimon)
        assertEquals("s2", daimon.subject.id)

        // The practice subjects have no daimon category.
        val practice = start<DefaultQuizCategoryListActivity>(
            CategoryArgs.write(Intent(host(), DefaultQuizCategoryListActivity::class.java), category("c5")))
        // Tapping the daimon cell in category c5 starts nothing, so tap returns null.
        assertNull(tap(practice, viewModels(practice).indexOfFirst { it is DaimonViewModel }))
    }
}
