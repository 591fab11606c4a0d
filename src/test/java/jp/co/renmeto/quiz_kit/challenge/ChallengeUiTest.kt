/*
 * Robolectric tests that play the quiz challenge screen as a user would. start launches a quiz
 * from a plain host through QuizLauncher, builds QuizChallengeActivity from the started intent and
 * taps the ready view's start button. speak answers by pushing recognition results through the
 * shadow speech recognizer, toResult passes every question, and kinds reads the recorded answers
 * back from challenge.userChoices. Progress outlives an activity instance: leaving mid-quiz
 * resumes on the next start, while exiting from the result screen starts afresh.
 */
package jp.co.renmeto.quiz_kit.challenge

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.speech.SpeechRecognizer
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.CompoundButton
import android.widget.TextView
import java.time.Duration
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.activity.ActivityArgs.QuestionIntents
import jp.co.renmeto.quiz_kit.activity.PopupActivityHelper
import jp.co.renmeto.quiz_kit.activity.QuizLauncher
import jp.co.renmeto.quiz_kit.activity.SubjectIntents
import jp.co.renmeto.quiz_kit.model.Quiz
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.study.DefaultSubjectStudyActivity
import jp.co.renmeto.quiz_kit.study.view_model.BookmarkViewModel
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.valmera.quiz_kit.question_text_speech.QuestionTextSpeechActivity
import jp.co.valmera.quiz_kit.question_text_speech.QuestionTextSpeechRecordingButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSpeechRecognizer

@RunWith(RobolectricTestRunner::class)
class ChallengeUiTest {

    @Before
    fun grantMicrophone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    /** c1 "Quiz 2" (q4, q5) or c2 "Quiz 1" (q6 with an extra description, q7) */
    private fun quiz(category: Int, index: Int): Quiz =
        AppComponents.catalog().subjects[0].quizCategories[category].quizzes.loadedQuizzes[index]

    /**
     * Runs the work already queued on the main looper without moving the clock; delayed work needs
     * idleFor instead.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Starts the quiz the way a quiz cell does, then taps the ready view's start button. */
    private fun start(quiz: Quiz): ActivityController<QuizChallengeActivity> {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        QuizLauncher.start(host, quiz)
        // setup() takes the activity through create, start and resume. It uses the intent
        // QuizLauncher started from the host, so the screen gets the same extras as a real launch.
        val controller = Robolectric.buildActivity(QuizChallengeActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        idle()
        controller.get().requireViewById<View>(R.id.qk_challenge_ready_start).performClick()
        idle()
        return controller
    }

    /** Passes every question of the quiz, up to the result screen. */
    private fun toResult(quiz: Quiz): ActivityController<QuizChallengeActivity> {
        val controller = start(quiz)
        // One pass per question. idleFor moves the looper clock on one second each time, so work
        // the pass posts with a delay of up to a second runs before the next pass.
        repeat(quiz.questions.size) {
            shadowOf(controller.get()).clickMenuItem(R.id.qk_challenge_menu_bar_button)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        return controller
    }

    /** The questions that the first subject's Bookmarks cell plays */
    private fun bookmarkCellQuestions(): List<Question> {
        val subject = AppComponents.catalog().subjects[0]
        // A new study screen is built on each call, so its cells show the bookmarks as they stand
        // now.
        val intent = SubjectIntents.putSubject(Intent(RuntimeEnvironment.getApplication(), DefaultSubjectStudyActivity::class.java), subject)
        val screen = Robolectric.buildActivity(DefaultSubjectStudyActivity::class.java, intent).setup().get()
        val cells = screen.requireViewById<AbsListView>(R.id.qk_study_cells)
        // first throws NoSuchElementException when the screen has no bookmarks cell.
        val bookmarks = (0 until cells.adapter.count).first { cells.adapter.getItem(it) is BookmarkViewModel }
        // getView with a null convertView creates the cell view. Clicking it starts a challenge,
        // and challengeFrom turns that intent back into a Challenge whose questions are returned.
        cells.adapter.getView(bookmarks, null, cells).performClick()
        return QuizLauncher.challengeFrom(shadowOf(screen).nextStartedActivity).questions
    }

    /**
     * Reads the "n / total" label, e.g. "1 / 2" on the first of two questions.
     */
    private fun QuizChallengeActivity.indexText() = requireViewById<TextView>(R.id.qk_challenge_question_index).text.toString()

    private fun QuizChallengeActivity.nextButton() = requireViewById<View>(R.id.qk_challenge_question_result_study_next_button)

    /** Taps the recording button and lets the recognizer hear [text]. */
    private fun QuizChallengeActivity.speak(text: String) {
        // Taps the widget's inner button. The shadow recognizer then gets the callbacks in a real
        // session's order: ready, end of speech, results.
        requireViewById<QuestionTextSpeechRecordingButton>(R.id.qk_question_text_speech_recording_button).button.performClick()
        val recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        recognizer.triggerOnReadyForSpeech(Bundle())
        recognizer.triggerOnEndOfSpeech()
        // The recognised text goes in the RESULTS_RECOGNITION list as its single candidate.
        recognizer.triggerOnResults(Bundle().apply {
            putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(text))
        })
        idle()
    }

    /**
     * Answer kinds in the order they were recorded, e.g. [MARU, BATSU] after a correct first
     * answer and a passed second one.
     */
    private fun QuizChallengeActivity.kinds() = challenge.userChoices.map { it.answerKind }

    @Test
    fun playsAQuizToTheResultScreen() {
        // quiz(0, 1) is the two-question quiz of the first category, hence the "1 / 2" label.
        val activity = start(quiz(0, 1)).get()
        assertEquals("1 / 2", activity.indexText())
        assertEquals(View.GONE, activity.nextButton().visibility)

        // Speaking the question's own playerTitle counts as correct, so the choice is MARU and the
        // next button appears.
        activity.speak(activity.challenge.currentQuestion.playerTitle)
        assertEquals(listOf(AnswerKind.MARU), activity.kinds())
        assertEquals(View.VISIBLE, activity.nextButton().visibility)

        activity.nextButton().performClick()
        idle()
        assertEquals("2 / 2", activity.indexText())

        // Pass in speaking mode submits BATSU and moves on; this was the last question.
        shadowOf(activity).clickMenuItem(R.id.qk_challenge_menu_bar_button)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(AnswerKind.MARU, AnswerKind.BATSU), activity.kinds())

        // One MARU out of two answers gives the score text "1 / 2 correct".
        assertEquals("1 / 2 correct", activity.requireViewById<TextView>(R.id.qk_challenge_result_score).text.toString())
        assertTrue(activity.requireViewById<View>(R.id.qk_challenge_result_next).isShown)
        assertTrue(activity.requireViewById<View>(R.id.qk_challenge_result_exit).isShown)
        // INVISIBLE hides the question content but keeps its space in the layout while the result
        // shows.
        assertEquals(View.INVISIBLE, activity.contentViewHolder!!.contentView().visibility)

        // Retry plays the same questions again from the ready view.
        activity.requireViewById<View>(R.id.qk_challenge_result_retry).performClick()
        idle()
        activity.requireViewById<View>(R.id.qk_challenge_ready_start).performClick()
        idle()
        assertEquals("1 / 2", activity.indexText())
        // Retry clears the recorded choices as well as resetting the index.
        assertTrue(activity.kinds().isEmpty())
    }

    @Test
    fun resultRowOpensItsQuestionsSpeakingPracticeAsAPopup() {
        val activity = toResult(quiz(0, 1)).get()

        // Child 1 is the second question's row, so the popup must carry questions[1].
        activity.requireViewById<ViewGroup>(R.id.qk_challenge_result_questions).getChildAt(1).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(QuestionTextSpeechActivity::class.java.name, intent.component!!.className)
        assertTrue(PopupActivityHelper.isPopup(intent))
        assertEquals(activity.challenge.questions[1].id, QuestionIntents.getQuestion(intent).id)
    }

    @Test
    fun resultRowsBookmarkTheirQuestionsForTheSubjectsBookmarksCell() {
        val activity = toResult(quiz(0, 1)).get()
        val rows = activity.requireViewById<ViewGroup>(R.id.qk_challenge_result_questions)
        // Each result row has its own bookmark toggle; clicking it a second time removes the
        // bookmark, as the last step shows.
        fun bookmark(row: Int) = rows.getChildAt(row).requireViewById<CompoundButton>(R.id.qk_challenge_result_question_cell_bookmark)

        bookmark(0).performClick()
        bookmark(1).performClick()
        // The list equality also checks order: the bookmarks cell plays the bookmarked questions
        // in the same order as the quiz.
        assertEquals(activity.challenge.questions, bookmarkCellQuestions())

        bookmark(0).performClick()
        assertEquals(listOf(activity.challenge.questions[1]), bookmarkCellQuestions())
    }

    @Test
    fun resultExitGoesToTheStudyScreenAndTheQuizStartsAfresh() {
        val controller = toResult(quiz(0, 1))
        controller.get().requireViewById<View>(R.id.qk_challenge_result_exit).performClick()

        val study = shadowOf(controller.get()).nextStartedActivity
        // Exit starts the study activity class that the app type names.
        assertEquals(AppComponents.appConfig().appType.studyActivityClass().name, study.component!!.className)
        assertTrue(controller.get().isFinishing)
        // Tearing down the finished screen before the next start: that start must begin at the
        // first question with no choices.
        controller.pause().stop().destroy()

        val again = start(quiz(0, 1)).get()
        assertEquals("1 / 2", again.indexText())
        assertTrue(again.kinds().isEmpty())
    }

    @Test
    fun aSecondRecordingCanOnlyRaiseTheAnswerToMaru() {
        val activity = start(quiz(0, 1)).get()
        val title = activity.challenge.currentQuestion.playerTitle

        // A wrong phrase records BATSU but still shows the next button, so the player can move on
        // or speak again.
        activity.speak("completely unrelated words")
        assertEquals(listOf(AnswerKind.BATSU), activity.kinds())
        assertEquals(View.VISIBLE, activity.nextButton().visibility)

        activity.speak(title)
        assertEquals(listOf(AnswerKind.MARU), activity.kinds())

        activity.speak("completely unrelated words")
        // A later wrong attempt does not lower a MARU, and none of the attempts moves to the next
        // question.
        assertEquals(listOf(AnswerKind.MARU), activity.kinds())
        assertEquals("1 / 2", activity.indexText())
    }

    @Test
    fun passOnADescriptionFirstOpensSpeakingMode() {
        // quiz(1, 0) is the quiz whose first question has an extra description, so the description
        // base shows first.
        val activity = start(quiz(1, 0)).get()
        val descriptionBase = activity.requireViewById<View>(R.id.qk_challenge_question_description_base)
        assertEquals(View.VISIBLE, descriptionBase.visibility)

        // The first pass only hides the description and records nothing; the second pass submits
        // BATSU and moves on.
        shadowOf(activity).clickMenuItem(R.id.qk_challenge_menu_bar_button)
        idle()
        assertEquals(View.GONE, descriptionBase.visibility)
        assertTrue(activity.kinds().isEmpty())

        shadowOf(activity).clickMenuItem(R.id.qk_challenge_menu_bar_button)
        idle()
        assertEquals(listOf(AnswerKind.BATSU), activity.kinds())
        assertEquals("2 / 2", activity.indexText())
    }

    @Test
    fun leavingMidQuizResumesFromTheSavedQuestion() {
        val first = start(quiz(0, 1))
        first.get().speak(first.get().challenge.currentQuestion.playerTitle)
        first.get().nextButton().performClick()
        idle()
        // Destroying the activity mid-quiz keeps progress, so the new start resumes at question 2
        // with the earlier MARU.
        first.pause().stop().destroy()

        val activity = start(quiz(0, 1)).get()
        assertEquals("2 / 2", activity.indexText())
        assertEquals(listOf(AnswerKind.MARU), activity.kinds())
    }
}
