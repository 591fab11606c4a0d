/*
 * Robolectric tests of the study screens: launcher, subject group, subject, category list and quiz
 * grid. open builds an activity from an intent and drains what it started by itself. The tests
 * then identify cells by the class names of the adapter items, render cells with getView to read
 * their texts, tap them, and check the intent that was started. The click-lock test shows that
 * once a tap opens a screen, further cell taps start nothing until the activity resumes. Further
 * tests cover menus, house ads, today's recommendation and CategoryArgs.
 */
package jp.co.renmeto.quiz_kit.study

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.AbsListView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import java.time.Duration
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.activity.ActivityArgs.CategoryArgs
import jp.co.renmeto.quiz_kit.activity.HTMLActivity
import jp.co.renmeto.quiz_kit.activity.SettingsActivity
import jp.co.renmeto.quiz_kit.activity.SubjectIntents
import jp.co.renmeto.quiz_kit.activity.args.SubjectGroupIntents
import jp.co.renmeto.quiz_kit.ad.HouseAdType
import jp.co.renmeto.quiz_kit.challenge.QuizChallengeActivity
import jp.co.renmeto.quiz_kit.component.app_type.practice.activity.PracticeStudyAppActivity
import jp.co.renmeto.quiz_kit.feature.HouseAdProvider
import jp.co.renmeto.quiz_kit.feature.TodaysRecommendFeature
import jp.co.renmeto.quiz_kit.study.view_model.QuizCategoryViewModel
import jp.co.valmera.quiz_kit.question_player.activity.QuestionPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StudyTest {

    /**
     * setClass points the intent at cls on the application context, so an intent taken from
     * another screen is reused with its extras.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent()): T =
            drained(Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get())

    /** The activity, with what its start-up opened (the notification permission request) taken away */
    private fun <T : Activity> drained(activity: T): T {
        // nextStartedActivity removes each intent it returns, so the loop empties the queue; the
        // call itself does the work, leaving the body empty.
        while (started(activity) != null) continue
        return activity
    }

    private fun cells(activity: Activity): AbsListView = activity.findViewById(R.id.qk_study_cells)!!

    private fun kinds(activity: Activity): List<String> {
        val adapter = cells(activity).adapter
        // Cell kinds as the simple class names of the adapter items, e.g. "SpacerViewModel".
        return (0 until adapter.count).map { adapter.getItem(it).javaClass.simpleName }
    }

    private fun index(activity: Activity, kind: String, nth: Int = 0): Int =
            kinds(activity).withIndex().filter { it.value == kind }[nth].index

    /** The cell's name and status texts, as the screen draws them */
    private fun texts(activity: Activity, position: Int): List<String> {
        // A new view is made for the position; a missing text view reads as an empty string.
        val view = cells(activity).adapter.getView(position, null, cells(activity))
        return listOf(R.id.qk_study_object_cell_name, R.id.qk_study_object_cell_status)
                .map { view.findViewById<TextView>(it)?.text?.toString() ?: "" }
    }

    private fun tap(activity: Activity, position: Int) {
        cells(activity).adapter.getView(position, null, cells(activity)).performClick()
    }

    /**
     * Pops the next started intent, or returns null when none is left.
     */
    private fun started(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /** Selects the item of the screen's toolbar menu, as a tap on it does */
    private fun selectMenuItem(activity: Activity, id: Int) {
        // performIdentifierAction returns whether the item was handled, so an ID missing from the
        // menu fails here.
        assertTrue(activity.findViewById<Toolbar>(R.id.qk_toolbar)!!.menu.performIdentifierAction(id, 0))
    }

    @Test
    fun launcherListsTheSubjectGroups() {
        val activity = open(DefaultSubjectGroupStudyActivity::class.java)

        assertEquals(AppComponents.catalog().name, activity.title)
        assertEquals(listOf("HtmlMenuContentViewModel", "SubjectGroupCellViewModel", "SubjectGroupCellViewModel",
                "HouseAdCellViewModel"), kinds(activity))
        val group = AppComponents.catalog().subjectGroups[0]
        // Cell 1 is the first group, after the leading HTML menu cell; its status is "0 / "
        // followed by the group's question count.
        assertEquals(listOf(group.shortName, "0 / ${group.questionsCount}"), texts(activity, 1))
    }

    @Test
    fun launcherMenuOpensTheSettingsAndTheSoundSettings() {
        val activity = open(DefaultSubjectGroupStudyActivity::class.java)
        selectMenuItem(activity, R.id.qk_menu_settings)
        val settings = started(activity)!!
        assertEquals(SettingsActivity::class.java.name, settings.component!!.className)
        // The layout to show travels as an int extra; the sound entry passes the sound layout.
        assertEquals(R.layout.qk_settings_app, settings.getIntExtra("SettingsActivityLayoutResID", 0))

        selectMenuItem(activity, R.id.qk_menu_sound_settings)
        assertEquals(R.layout.qk_settings_sound, started(activity)!!.getIntExtra("SettingsActivityLayoutResID", 0))
    }

    @Test
    fun groupCellOpensTheGroupScreen() {
        val launcher = open(DefaultSubjectGroupStudyActivity::class.java)
        tap(launcher, 1)
        val activity = open(DefaultSubjectGroupStudyActivity2::class.java, started(launcher)!!)

        assertEquals(AppComponents.catalog().subjectGroups[0].name, activity.title)
        assertEquals(listOf("TodaysRecommendedQuizViewModel", "OpenActivityViewModel", "OpenActivityViewModel",
                "StudyAppViewModel", "StudyAppGroupViewModel"), kinds(activity))
        tap(activity, index(activity, "StudyAppViewModel"))
        assertEquals(PracticeStudyAppActivity::class.java.name, started(activity)!!.component!!.className)
    }

    @Test
    fun subjectCellOpensTheSubjectScreen() {
        val group = AppComponents.catalog().subjectGroups[0]
        val groupScreen = open(DefaultSubjectGroupStudyActivity2::class.java, SubjectGroupIntents.putSubjectGroup(Intent(), group))
        tap(groupScreen, index(groupScreen, "OpenActivityViewModel"))
        val activity = open(DefaultSubjectStudyActivity::class.java, started(groupScreen)!!)

        val subject = group.subjects[0]
        assertEquals(subject.name, activity.title)
        // Four fixed cells, then one OpenActivityViewModel per category, so the first category's
        // cell is at position 4.
        assertEquals(listOf("ChallengeQuizViewModel", "SpacerViewModel", "BookmarkViewModel", "TestQuizViewModel")
                + subject.quizCategories.map { "OpenActivityViewModel" }, kinds(activity))
        assertEquals(subject.quizCategories[0].shortName, texts(activity, 4)[0])
    }

    @Test
    fun categoryCellOpensTheQuizListAndAQuizCellStartsItsChallenge() {
        val subject = AppComponents.catalog().subjects[0]
        val subjectScreen = open(DefaultSubjectStudyActivity::class.java, SubjectIntents.putSubject(Intent(), subject))
        tap(subjectScreen, index(subjectScreen, "OpenActivityViewModel"))
        val activity = open(DefaultQuizCategoryListActivity::class.java, started(subjectScreen)!!)

        val category = subject.quizCategories[0]
        assertEquals(category.name, activity.title)
        val firstQuiz = index(activity, "QuizCellViewModel")
        assertEquals(category.quizzes.loadedQuizzes[0].shortName, texts(activity, firstQuiz)[0])
        tap(activity, firstQuiz)
        assertEquals(QuizChallengeActivity::class.java.name, started(activity)!!.component!!.className)
    }

    @Test
    fun quizListMenuOpensTheListenThroughPlayerOfItsCategory() {
        val category = AppComponents.catalog().subjects[0].quizCategories[0]
        val activity = open(DefaultQuizCategoryListActivity::class.java, CategoryArgs.write(Intent(), category))
        selectMenuItem(activity, R.id.qk_menu_question_player)
        // The clock is moved on 500 ms so that delayed work from the menu action runs before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        val player = started(activity)!!
        assertEquals(QuestionPlayerActivity::class.java.name, player.component!!.className)
        assertEquals(category.id, CategoryArgs.read(player).id)
    }

    @Test
    fun quizCategoryCellOpensTheQuizGrid() {
        val category = AppComponents.catalog().subjects[0].quizCategories[0]
        val launcher = open(DefaultSubjectGroupStudyActivity::class.java)
        // The view model is built with a fresh ClickLocker and selected directly rather than
        // through a tap.
        QuizCategoryViewModel(category, launcher, ClickLocker()).onSelect(launcher)
        val grid = open(DefaultQuizGridActivity::class.java, started(launcher)!!)

        // The grid has one cell per loaded quiz.
        assertEquals(category.quizzes.loadedQuizzes.size, cells(grid).adapter.count)
    }

    @Test
    fun aListWithNoCellsStillTakesItsAdapter() {
        val activity = open(DefaultSubjectGroupStudyActivity::class.java)
        // Setting an adapter over an empty list must not throw; there is nothing else to assert.
        ListView(activity).adapter = activity.ViewModelAdapter(activity, emptyList())
    }

    @Test
    fun clickLockerOpensOneScreenPerTapUntilResume() {
        val controller = Robolectric.buildActivity(DefaultSubjectGroupStudyActivity::class.java).setup()
        val activity = drained(controller.get())
        tap(activity, 1)
        // The second tap comes while the first holds the lock, so only one intent is queued: the
        // first pop returns it and the second returns null.
        tap(activity, 2)
        assertTrue(started(activity) != null)
        assertNull(started(activity))

        // Going through pause and resume releases the lock, so the same cell then opens its
        // screen.
        controller.pause().resume()
        tap(activity, 2)
        assertTrue(started(activity) != null)
    }

    @Test
    fun spacerTapLeavesTheCellsUnlocked() {
        val subject = AppComponents.catalog().subjects[0]
        val activity = open(DefaultSubjectStudyActivity::class.java, SubjectIntents.putSubject(Intent(), subject))
        // The spacer takes no lock, so the category cell tapped after it still opens its list.
        tap(activity, index(activity, "SpacerViewModel"))
        tap(activity, index(activity, "OpenActivityViewModel"))

        assertEquals(DefaultQuizCategoryListActivity::class.java.name, started(activity)!!.component!!.className)
    }

    @Test
    fun menuAndHouseAdCellsOpenTheirPages() {
        val activity = open(DefaultSubjectGroupStudyActivity::class.java)
        assertEquals("How to study", texts(activity, 0)[0])
        tap(activity, 0)
        val page = started(activity)!!
        assertEquals(HTMLActivity::class.java.name, page.component!!.className)
        // The page is passed as an asset URL in a string extra.
        assertEquals("file:///android_asset/qk_html/how_to_study.html", page.getStringExtra("jp.co.renmeto.quiz_kit.url"))

        // The menu cell takes no lock, so the ad cell opens right after it.
        tap(activity, 3)
        val store = started(activity)!!
        // The ad cell opens the store page through an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=jp.co.renmeto.kanji_drill", store.dataString)
    }

    @Test
    fun houseAdsFollowPlacementAndPosition() {
        assertEquals(listOf("[PR] Kanji Drill"), HouseAdProvider.getAds(HouseAdType.Banner, "catalog", false).map { it.getTitle(true) })
        // With the third argument true, or for the placement g1, no banner is returned.
        assertTrue(HouseAdProvider.getAds(HouseAdType.Banner, "catalog", true).isEmpty())
        assertTrue(HouseAdProvider.getAds(HouseAdType.Banner, "g1", false).isEmpty())
    }

    @Test
    fun todaysRecommendationLeadsTheWeekOfNotifications() {
        val context = RuntimeEnvironment.getApplication()
        val week = TodaysRecommendFeature.getTodaysRecommendQuizzes(context)

        assertEquals(7, week.size)
        // The week has seven quizzes, and its first is the single-element list that quizzes()
        // returns.
        assertEquals(TodaysRecommendFeature.quizzes(context), week.take(1))
        // Day 1's trigger time lies in the future.
        assertTrue(TodaysRecommendFeature.triggerAtMillisForDays(1) > System.currentTimeMillis())
    }

    @Test(expected = IllegalArgumentException::class)
    fun categoryArgsRefuseAnUnknownCategory() {
        // An ID that matches no category makes read throw IllegalArgumentException.
        CategoryArgs.read(Intent().putExtra("jp.co.renmeto.quiz_kit.quiz_category_id", "nope"))
    }
}
