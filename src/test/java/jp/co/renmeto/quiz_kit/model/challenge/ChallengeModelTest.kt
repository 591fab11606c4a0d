/*
 * Robolectric tests of the Challenge model and its launch path, without driving the screen.
 * QuizLauncher.start, called on a lazily built plain activity, either starts QuizChallengeActivity
 * or shows a cannot-challenge dialog, and challengeFrom rebuilds the Challenge from the started
 * intent. answer mirrors one step of play. State is kept through buildChallengeService().save and
 * QuizProgress. The tests check what a mid-quiz save keeps, what a finish clears, how results are
 * counted, and what the result handler starts. Quizzes and categories are found by ID across the
 * whole catalog.
 */
package jp.co.renmeto.quiz_kit.model.challenge

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent

import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.activity.AwardCertificateActivity
import jp.co.renmeto.quiz_kit.activity.QuizLauncher
import jp.co.renmeto.quiz_kit.challenge.QuizChallengeActivity
import jp.co.renmeto.quiz_kit.component.challenge.quiz.model.ChallengeQuiz
import jp.co.renmeto.quiz_kit.component.challenge.quiz.model.QuizStudyObject
import jp.co.renmeto.quiz_kit.model.Quiz
import jp.co.renmeto.quiz_kit.model.QuizCategory
import jp.co.renmeto.quiz_kit.model.QuizProgress
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserChoice
import jp.co.renmeto.quiz_kit.service.ChallengeResultHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ChallengeModelTest {

    /**
     * Built on first use only, and shared by every launch and save within a test, so its shadow
     * collects all started intents.
     */
    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    /**
     * first throws NoSuchElementException when no category has the ID.
     */
    private fun category(id: String): QuizCategory =
        AppComponents.catalog().subjects.flatMap { it.quizCategories }.first { it.id == id }

    private fun quiz(id: String): Quiz =
        AppComponents.catalog().subjects.flatMap { it.quizCategories }.flatMap { it.quizzes.loadedQuizzes }.first { it.id == id }

    /** Answers the current question with [kind] and goes to the next one, as the activity does. */
    private fun answer(challenge: Challenge, kind: AnswerKind) {
        // The choice is tied to currentQuestion, so goNext has to come after addUserChoice.
        challenge.addAnsweringMillTime(1000L)
        challenge.addUserChoice(UserChoice(challenge.currentQuestion, kind, ""))
        challenge.goNext()
    }

    /**
     * Returns null when QuizLauncher starts nothing, as with empty bookmarks.
     */
    private fun launch(studyObject: jp.co.renmeto.quiz_kit.model.StudyObject): Intent? {
        QuizLauncher.start(activity, studyObject)
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun quizLauncherStartsTheChallengeScreenWithTheQuiz() {
        val intent = launch(quiz("z1"))!!

        assertEquals(QuizChallengeActivity::class.java.name, intent.component!!.className)
        val challenge = QuizLauncher.challengeFrom(intent)
        assertEquals(listOf("q1", "q2", "q3"), challenge.questions.map { it.id })
        // A fresh quiz starts at index 0.
        assertEquals(0, challenge.status.index)
        assertTrue(challenge.canChallenge)
    }

    @Test
    fun emptyBookmarksShowTheCannotChallengeMessage() {
        val intent = launch(AppComponents.catalog().subjects.first().bookmarks)

        // No intent means no screen was started; a dialog explains why instead.
        assertNull(intent)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(activity.getString(R.string.qk_challenge_cannot_challenge_bookmarks), shadowOf(dialog).message)
    }

    @Test
    fun leavingTheChallengeScreenMidQuizAndComingBackResumes() {
        val intent = launch(quiz("z1"))!!
        val controller = Robolectric.buildActivity(QuizChallengeActivity::class.java, intent).setup()
        // Answers the first question on the model directly, bypassing the UI.
        controller.get().challenge.addUserChoice(UserChoice(controller.get().challenge.currentQuestion, AnswerKind.MARU, ""))
        controller.get().challenge.goNext()

        // Taking the activity through pause, stop and destroy saves the in-progress state.
        controller.pause().stop().destroy()

        val resumed = QuizLauncher.challengeFrom(launch(quiz("z1"))!!)
        assertEquals("q2", resumed.currentQuestion.id)
        assertEquals(AnswerKind.MARU, resumed.userChoices.single().answerKind)
        // The save marks q1, answered MARU, as cleared, while q2 has not been answered yet.
        assertTrue(QuizProgress.isCleared("q1"))
        assertFalse(QuizProgress.isCleared("q2"))
    }

    @Test
    fun finishingForgetsTheSavedStateAndTheNextStartIsFresh() {
        val challenge = Challenge.create(quiz("z1"))
        answer(challenge, AnswerKind.MARU)
        // Saving after the first answer leaves mid-quiz state for the finish to remove.
        challenge.buildChallengeService().save(activity)
        answer(challenge, AnswerKind.BATSU)
        answer(challenge, AnswerKind.TIMEOVER)

        assertTrue(challenge.isFinish())
        challenge.calculateResult()
        val result = challenge.result!!
        // MARU, BATSU and TIMEOVER over three questions: only the MARU counts, so 1 of 3.
        assertEquals(1, result.correctCount)
        assertEquals(3, result.questionsCount)
        assertTrue(result.statusChanged)
        challenge.buildChallengeService().save(activity)

        // Saving a finished challenge deletes its stored state, so a new Challenge starts at 0.
        assertNull(QuizProgress.loadState(challenge.challengeID))
        assertEquals(0, Challenge.create(quiz("z1")).status.index)
        // Nothing new to save after the finish is saved
        challenge.pauseChallenge()
        assertFalse(challenge.result!!.statusChanged)
    }

    @Test
    fun aSecondRecordingRaisesTheLastChoiceToMaru() {
        val challenge = Challenge.create(quiz("z3"))
        challenge.addUserChoice(UserChoice(challenge.currentQuestion, AnswerKind.BATSU, ""))
        // replaceLastUserChoice overwrites rather than appends, so there is still one choice,
        // counted as correct.
        challenge.replaceLastUserChoice(UserChoice(challenge.currentQuestion, AnswerKind.MARU, ""))
        challenge.goNext()
        // pauseChallenge fills in result here without calculateResult being called.
        challenge.pauseChallenge()

        assertEquals(1, challenge.result!!.correctCount)
        assertEquals(1, challenge.userChoices.size)
    }

    @Test
    fun survivalEndsAtTheFirstMiss() {
        // Survival is launched from the category params and rebuilt from its intent like any other
        // challenge.
        val challenge = QuizLauncher.challengeFrom(launch(category("c1").params.survival)!!)
        answer(challenge, AnswerKind.MARU)
        assertFalse(challenge.isFinish())
        answer(challenge, AnswerKind.BATSU)

        assertTrue(challenge.isFinish())
        challenge.calculateResult()
        // One hit and then one miss ends the run after two questions, with one correct.
        assertEquals(2, challenge.result!!.questionsCount)
        assertEquals(1, challenge.result!!.correctCount)
    }

    @Test
    fun clearingAWholeCategoryStartsTheAwardCertificateOnce() {
        val challenge = Challenge.create(quiz("z3"))
        answer(challenge, AnswerKind.MARU)
        answer(challenge, AnswerKind.MARU)
        // A pause before Next has saved the questions as cleared already.
        challenge.buildChallengeService().save(activity)
        challenge.calculateResult()

        // With every question cleared, the handler starts the award certificate with a parcelable
        // extra.
        ChallengeResultHandler().onChallengeResult(activity, challenge)

        val award = shadowOf(activity).nextStartedActivity
        assertEquals(AwardCertificateActivity::class.java.name, award.component!!.className)
        assertNotNull(award.getParcelableExtra<android.os.Parcelable>("jp.co.renmeto.quiz_kit.award_certificate"))

        // Clearing the same category again through a retry starts nothing, so the award comes only
        // once.
        val again = challenge.retryChallenge()!!
        answer(again, AnswerKind.MARU)
        answer(again, AnswerKind.MARU)
        again.calculateResult()
        ChallengeResultHandler().onChallengeResult(activity, again)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun nextChallengeIsTheCategorysNextQuizAndNoneAfterTheLast() {
        // z1 is followed by z2 in its category; z2 is the last, so it has no next challenge.
        assertEquals("quiz:z2", Challenge.create(quiz("z1")).nextChallenge()!!.challengeID)
        assertNull(Challenge.create(quiz("z2")).nextChallenge())
    }

    @Test
    fun everyKindIsRebuiltFromItsID() {
        // Seeds two bookmarked IDs so that both bookmark sources have questions and can launch.
        QuizProgress.saveState("bookmarks", "q1,q4")
        val subject = AppComponents.catalog().subjects.first()
        val sources = listOf(
            QuizStudyObject(quiz("z1")), subject.testQuiz, category("c1").quizzes.testQuiz, subject.bookmarks,
            category("c1").bookmarks, category("c1").params.survival, category("c1").params.arcade, ChallengeQuiz()
        )
        for (source in sources) {
            val challenge = QuizLauncher.challengeFrom(launch(source)!!)
            // For each kind of source, the ID rebuilt from the intent must equal that of a
            // Challenge created directly.
            assertEquals(Challenge.create(source).challengeID, challenge.challengeID)
            // Each challenge holds one to ten questions, all taken from the source's study
            // questions.
            assertTrue(challenge.questions.size in 1..10)
            assertTrue(source.studyQuestions.containsAll(challenge.questions))
        }
    }
}
