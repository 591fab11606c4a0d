/*
 * Robolectric checks of the core model and services against the content the catalog loads. They
 * cover parsed questions and CSV fields, cleared counts after a saved challenge, the analytics log
 * lines, alarms scheduled when the root screen is left, the random quiz count, the question
 * counter, one-shot help dialogs and cancelable runnables. Every test reads the shared
 * AppComponents singletons, so the expected ids, counts and texts are those of that content.
 */
package jp.co.renmeto.quiz_kit

import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import jp.co.renmeto.quiz_kit.model.challenge.Challenge
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.KanjiKakiQuestion
import jp.co.renmeto.quiz_kit.model.question.QuestionType
import jp.co.renmeto.quiz_kit.model.question.UserChoice
import jp.co.renmeto.quiz_kit.service.LogAccessAnalysisTracker
import jp.co.renmeto.quiz_kit.study.DefaultSubjectGroupStudyActivity
import jp.co.renmeto.quiz_kit.util.CancelableRunnable
import jp.co.renmeto.quiz_kit.util.HelpDialogPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CoreTest {

    private val app: Context = RuntimeEnvironment.getApplication()

    /**
     * Shared starting point for several tests; the counter test expects this quiz to hold three
     * questions.
     */
    private fun firstQuiz() = AppComponents.catalog().subjects[0].quizCategories[0].quizzes.loadedQuizzes[0]

    @Test
    fun contentLoadsIntoTheModel() {
        val catalog = AppComponents.catalog()
        assertEquals(listOf("g1", "g2"), catalog.subjectGroups.map { it.id })
        assertEquals(listOf("s1", "s2"), catalog.subjectGroups[0].subjects.map { it.id })
        assertEquals(2, AppComponents.studyApp().subjects.size)

        val questions = catalog.subjects[0].quizCategories[0].questions.loadedQuestions
        // "Word" goes through createFromCSVString, "1" (a stored int) through valueOf.
        assertEquals(QuestionType.WORD, questions[0].type)
        assertEquals(QuestionType.WORD, questions[2].type)
        assertEquals("また明日。", questions[2].normalizedPlayerSubtitle())

        // A quoted field turns its doubled quotes into one; the extra sound names a raw resource.
        val q6 = catalog.subjects[0].quizCategories[1].questions.loadedQuestions[0]
        // The HTML attribute inside the description keeps its quotes after the field is unquoted.
        assertTrue(q6.extraDescription.contains("id=\"qk_extra_description_answer\""))
        assertTrue(q6.hasExtraSound)
        // extraSoundPath holds a resource name, so getIdentifier of raw type must turn it into the
        // same id as R.raw.qk_extra_1.
        assertEquals(R.raw.qk_extra_1, app.resources.getIdentifier(q6.extraSoundPath, "raw", app.packageName))

        val kanji = catalog.subjectGroups[1].subjects[0].quizCategories[0].questions.loadedQuestions[0]
        // Questions of the second subject group load as KanjiKakiQuestion, and their category has
        // its gallery on.
        assertEquals(3, (kanji as KanjiKakiQuestion).kakusu)
        assertTrue(kanji.quizCategory.gallery.enabled)
    }

    @Test
    fun savedChallengeRaisesTheClearedCount() {
        val quiz = firstQuiz()
        assertEquals(0, quiz.clearedQuestionsCount)

        val challenge = Challenge.create(quiz)
        // One MARU answer, goNext, then save: the quiz and its category each gain one cleared
        // question, while the category still holds five questions in all.
        challenge.addUserChoice(UserChoice(challenge.currentQuestion, AnswerKind.MARU, ""))
        challenge.goNext()
        challenge.buildChallengeService().save(app)

        assertEquals(1, quiz.clearedQuestionsCount)
        assertEquals(1, quiz.quizCategory.clearedQuestionsCount)
        assertEquals(5, quiz.quizCategory.questionsCount)
    }

    @Test
    fun trackerWritesTheFormattedItemIdsToTheLog() {
        // Clears earlier log lines so the list below holds exactly the two entries written here,
        // in order.
        ShadowLog.clear()
        AppComponents.analytics().trackPage("subjects", "s1")
        AppComponents.analytics().trackAnswer(UserChoice(firstQuiz().questions[0], AnswerKind.MARU, ""))

        val logs = ShadowLog.getLogsForTag(LogAccessAnalysisTracker.TAG).map { it.msg }
        // Each line is the kind, a colon and a space, then the ids joined by a comma: the page
        // call gives subjects,s1 and the MARU answer gives q1,1.
        assertEquals(listOf("page: subjects,s1", "answer: q1,1"), logs)
    }

    @Test
    fun leavingTheRootSchedulesNotificationsAndTheNextStartCancelsThem() {
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val root = Robolectric.buildActivity(DefaultSubjectGroupStudyActivity::class.java).setup()
        // The root is finished and then paused, the path this test treats as leaving it; twelve
        // alarms must then be pending.
        root.get().finish()
        root.pause()
        assertEquals(12, alarms.scheduledAlarms.size)

        // Starting a new root screen must leave no alarm pending.
        Robolectric.buildActivity(DefaultSubjectGroupStudyActivity::class.java).setup()
        assertEquals(0, alarms.scheduledAlarms.size)
    }

    @Test
    fun randomQuizzesRepeatToTheCountAsked() {
        // Exactly eight quizzes must come back, and none of them may be empty.
        val quizzes = AppComponents.quizRepository().getRandomQuizzes(8)
        assertEquals(8, quizzes.size)
        assertTrue(quizzes.all { it.questions.isNotEmpty() })
    }

    @Test
    fun questionIndexCountsFromOne() {
        val challenge = Challenge.create(firstQuiz())
        val appType = AppComponents.appConfig().appType
        // The counter starts at 1: before any goNext the first of three questions reads 1 / 3, and
        // after one goNext it reads 2 / 3.
        assertEquals("1 / 3", appType.getChallengeQuestionIndexString(app, challenge))
        challenge.goNext()
        assertEquals("2 / 3", appType.getChallengeQuestionIndexString(app, challenge))
    }

    @Test
    fun helpShowsOnceUnderItsKey() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The second showOnce under the same key must show nothing; reset clears the latest dialog
        // in between so the null check sees only the second call.
        HelpDialogPrefs.showOnce(activity, R.string.qk_settings_reset_progress_confirm, "once")
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog())
        ShadowAlertDialog.reset()
        HelpDialogPrefs.showOnce(activity, R.string.qk_settings_reset_progress_confirm, "once")
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        // show counts only a confirmed dialog as shown.
        HelpDialogPrefs.show(activity, R.string.qk_settings_reset_progress_confirm, "confirm")
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        assertFalse(HelpDialogPrefs.isShown("confirm"))
    }

    @Test
    fun cancelledRunnableNeverRunsAndReportsOnce() {
        var ran = false
        var cancels = 0
        val runnable = CancelableRunnable { ran = true }
        runnable.cancelListener = object : CancelableRunnable.CancelListener {
            override fun onCancel() {
                cancels++
            }
        }
        // Cancel twice and then run: the body must not run, and the listener fires only once, so a
        // repeated cancel is not reported again.
        runnable.cancel()
        runnable.cancel()
        runnable.run()
        assertFalse(ran)
        assertEquals(1, cancels)
    }
}
