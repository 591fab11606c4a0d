/*
 * Declares the hooks each app variant supplies to the shared quiz code. These are feature flags,
 * the Activity classes to open, factories for view holders, view models and award certificates,
 * and builders for settings categories. Callers query it instead of branching on the app
 * themselves.
 */
package jp.co.renmeto.quiz_kit.service

import android.content.Context

import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen

import jp.co.renmeto.quiz_kit.challenge.ChallengeActivity
import jp.co.renmeto.quiz_kit.challenge.QuestionBarButtonItem
import jp.co.renmeto.quiz_kit.challenge.QuestionCellViewRenderer
import jp.co.renmeto.quiz_kit.challenge.result.ChallengeResultViewHolder
import jp.co.renmeto.quiz_kit.component.challenge.quiz.model.QuizChallengeFrom
import jp.co.renmeto.quiz_kit.component.challenge.quiz.model.TestQuiz
import jp.co.renmeto.quiz_kit.model.Quiz
import jp.co.renmeto.quiz_kit.model.TegakiRecognitionLatency
import jp.co.renmeto.quiz_kit.model.award.AwardCertificate
import jp.co.renmeto.quiz_kit.model.challenge.Challenge
import jp.co.renmeto.quiz_kit.setting.SettingsPreferenceFragment
import jp.co.renmeto.quiz_kit.study.ClickLocker
import jp.co.renmeto.quiz_kit.study.view_model.QuizListViewModel

interface AppType {

    fun isChallengedQuestionsEnabled(context: Context): Boolean

    fun getChallengeQuestionIndexString(context: Context, challenge: Challenge): String

    /**
     * This returns a Class rather than an instance, so the caller creates the Activity itself.
     */
    fun challengeListActivityClass(): Class<*>

    fun studyActivityClass(): Class<*>

    val isAnswerOKNG: Boolean

    val arcadeEnabled: Boolean

    val defaultTegakiLatency: TegakiRecognitionLatency

    /**
     * A null result is allowed here, so callers must handle the absence of a bar button item.
     */
    fun buildQuestionBarButtonItem(hasAnswerView: Boolean): QuestionBarButtonItem?

    val challengeMusicPlayerIsPlayQuizResult2: Boolean

    /**
     * This can return null for a quiz that has no challenge source.
     */
    fun buildQuizChallengeFrom(quiz: Quiz): QuizChallengeFrom?

    fun mantenNameResIDFromQuiz(quiz: Quiz): Int

    /**
     * The view holder is built for the given ChallengeActivity and renders questions through the
     * supplied renderer.
     */
    fun buildChallengeResultViewHolder(
        challengeActivity: ChallengeActivity,
        renderer: QuestionCellViewRenderer
    ): ChallengeResultViewHolder

    val quizEnabled: Boolean
    val cardEnabled: Boolean
    val survivalEnabled: Boolean

    val hasTutorial: Boolean
    val isRequestReviewOnChallengeResult: Boolean
    val isFinishDialogProgressEnabled: Boolean

    fun createModelAwardCertificate(context: Context): AwardCertificate

    /**
     * The list entry is given the shared ClickLocker, so it can take part in the same click
     * locking as the rest of the list.
     */
    fun buildChallengeListQuizViewModel(
        quiz: Quiz,
        clickLocker: ClickLocker
    ): QuizListViewModel<Quiz>

    /**
     * A TestQuiz still yields a QuizListViewModel typed on Quiz, so both kinds fit in one list.
     */
    fun buildChallengeListTestQuizViewModel(
        quiz: TestQuiz,
        clickLocker: ClickLocker
    ): QuizListViewModel<Quiz>

    /**
     * The implementation builds a PreferenceCategory for the given root screen and returns it.
     */
    fun createDebugSettings(
        settingsFragment: SettingsPreferenceFragment,
        root: PreferenceScreen
    ): PreferenceCategory

    fun createResetSettings(
        settingsFragment: SettingsPreferenceFragment,
        root: PreferenceScreen
    ): PreferenceCategory
}
