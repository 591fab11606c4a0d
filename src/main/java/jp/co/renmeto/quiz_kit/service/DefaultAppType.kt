/*
 * Supplies the app's choices to the shared quiz framework through AppType: which activities to
 * open, which features are on, how quiz questions are ordered, how certificates are built and how
 * quiz cells in the challenge list behave. It also adds reset and debug categories to the settings
 * screen. Most members are fixed values; a few read R.bool resources, so a build can change them
 * without code changes. Challenge.build reads buildQuizChallengeFrom to decide shuffling, and the
 * quiz cells start rounds through QuizLauncher.
 */
package jp.co.renmeto.quiz_kit.service

import android.app.AlertDialog
import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen

import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.activity.QuizLauncher
import jp.co.renmeto.quiz_kit.category.quiz.list.view_model.cell.TestQuizViewModel
import jp.co.renmeto.quiz_kit.challenge.ChallengeActivity
import jp.co.renmeto.quiz_kit.challenge.QuestionBarButtonItem
import jp.co.renmeto.quiz_kit.challenge.QuestionCellViewRenderer
import jp.co.renmeto.quiz_kit.challenge.result.ChallengeResultViewHolder
import jp.co.renmeto.quiz_kit.component.challenge.quiz.model.QuizChallengeFrom
import jp.co.renmeto.quiz_kit.component.challenge.quiz.model.TestQuiz
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.model.Quiz
import jp.co.renmeto.quiz_kit.model.QuizProgress
import jp.co.renmeto.quiz_kit.model.TegakiRecognitionLatency
import jp.co.renmeto.quiz_kit.model.award.AwardCertificate
import jp.co.renmeto.quiz_kit.model.challenge.Challenge
import jp.co.renmeto.quiz_kit.setting.SettingsPreferenceFragment
import jp.co.renmeto.quiz_kit.study.ClickLocker
import jp.co.renmeto.quiz_kit.study.DefaultQuizCategoryListActivity
import jp.co.renmeto.quiz_kit.study.DefaultSubjectGroupStudyActivity
import jp.co.renmeto.quiz_kit.study.view_model.QKViewModelCellRenderer
import jp.co.renmeto.quiz_kit.study.view_model.QuizListViewModel
import jp.co.renmeto.quiz_kit.study.view_model.StudyObjectCellRenderer

/**
 * The app's AppType: a speaking-practice quiz app whose root is the subject group list, with quiz,
 * survival and arcade challenges.
 */
class DefaultAppType : AppType {

    /**
     * Read from a resource flag on every call.
     */
    override fun isChallengedQuestionsEnabled(context: Context): Boolean =
        context.resources.getBoolean(R.bool.qk_feature_save_challenged_questions_enabled)

    /** "n / total", with n counted from 1: the first of five questions gives "1 / 5". */
    override fun getChallengeQuestionIndexString(context: Context, challenge: Challenge): String =
        "${challenge.status.index + 1} / ${challenge.questions.size}"

    /**
     * The challenge list and the study root both open the Default activities.
     */
    override fun challengeListActivityClass(): Class<*> = DefaultQuizCategoryListActivity::class.java

    override fun studyActivityClass(): Class<*> = DefaultSubjectGroupStudyActivity::class.java

    /**
     * Fixed feature values; a build cannot change these through resources.
     */
    override val isAnswerOKNG: Boolean = false

    override val arcadeEnabled: Boolean = true

    /**
     * The handwriting recognition latency starts at NORMAL.
     */
    override val defaultTegakiLatency: TegakiRecognitionLatency = TegakiRecognitionLatency.NORMAL

    /** The builders supply the bar's items; the app adds none. */
    override fun buildQuestionBarButtonItem(hasAnswerView: Boolean): QuestionBarButtonItem? = null

    override val challengeMusicPlayerIsPlayQuizResult2: Boolean = false

    /** Questions come in data order when qk_quiz_category_is_quiz_challenge_question_ordered is true. */
    override fun buildQuizChallengeFrom(quiz: Quiz): QuizChallengeFrom? = QuizChallengeFrom(
        quiz,
        QuizApplication.instance().resources.getBoolean(R.bool.qk_quiz_category_is_quiz_challenge_question_ordered)
    )

    /**
     * Every quiz gets the same string, whatever quiz is passed.
     */
    override fun mantenNameResIDFromQuiz(quiz: Quiz): Int = R.string.qk_challenge_result_manten

    /**
     * A new view holder is made for each call, with no extra setup.
     */
    override fun buildChallengeResultViewHolder(
        challengeActivity: ChallengeActivity,
        renderer: QuestionCellViewRenderer
    ): ChallengeResultViewHolder = ChallengeResultViewHolder(challengeActivity, renderer)

    /**
     * Quiz and survival rounds are on; cards are off.
     */
    override val quizEnabled: Boolean = true
    override val cardEnabled: Boolean = false
    override val survivalEnabled: Boolean = true

    override val hasTutorial: Boolean = false
    override val isRequestReviewOnChallengeResult: Boolean = false
    override val isFinishDialogProgressEnabled: Boolean = true

    /**
     * The title and message come from resources, and the certificate is stamped with the current
     * time in milliseconds.
     */
    override fun createModelAwardCertificate(context: Context): AwardCertificate = AwardCertificate(
        context.getString(R.string.qk_award_certificate_title),
        context.getString(R.string.qk_award_certificate_message),
        System.currentTimeMillis()
    )

    /**
     * Quizzes use the cell model defined below; test quizzes use TestQuizViewModel.
     */
    override fun buildChallengeListQuizViewModel(quiz: Quiz, clickLocker: ClickLocker): QuizListViewModel<Quiz> =
        QuizCellViewModel(quiz, clickLocker)

    override fun buildChallengeListTestQuizViewModel(quiz: TestQuiz, clickLocker: ClickLocker): QuizListViewModel<Quiz> =
        TestQuizViewModel(quiz, clickLocker)

    /**
     * Debug: one item that marks every question of the content cleared (to reach the award
     * certificate and full progress bars without playing).
     */
    override fun createDebugSettings(
        settingsFragment: SettingsPreferenceFragment,
        root: PreferenceScreen
    ): PreferenceCategory {
        val context = root.context
        val category = PreferenceCategory(context)
        category.setTitle(R.string.qk_settings_debug)
        // The category is added to root before its item, since androidx attaches each preference
        // through its group.
        root.addPreference(category)
        val clearAll = Preference(context)
        clearAll.setTitle(R.string.qk_settings_debug_clear_all_questions)
        clearAll.setOnPreferenceClickListener {
            // Questions of both the catalog and the study app are marked; an id found in both is
            // passed twice.
            val questions = AppComponents.catalog().studyQuestions + AppComponents.studyApp().studyQuestions
            QuizProgress.markCleared(questions.map { it.id })
            Toast.makeText(context, R.string.qk_settings_debug_clear_all_questions_done, Toast.LENGTH_SHORT).show()
            // Returning true reports the click as handled.
            true
        }
        category.addPreference(clearAll)
        return category
    }

    /**
     * Reset: one item that, once confirmed, forgets every cleared question and saved challenge.
     */
    override fun createResetSettings(
        settingsFragment: SettingsPreferenceFragment,
        root: PreferenceScreen
    ): PreferenceCategory {
        val context = root.context
        val category = PreferenceCategory(context)
        category.setTitle(R.string.qk_settings_reset)
        root.addPreference(category)
        val reset = Preference(context)
        reset.setTitle(R.string.qk_settings_reset_progress)
        reset.setOnPreferenceClickListener {
            // The dialog uses the fragment's activity, and the reset runs only from the OK button.
            AlertDialog.Builder(settingsFragment.requireActivity())
                .setMessage(R.string.qk_settings_reset_progress_confirm)
                .setPositiveButton(R.string.qk_ok) { _, _ -> QuizProgress.reset() }
                .setNegativeButton(R.string.qk_cancel, null)
                .show()
            // The click is handled as soon as the dialog opens.
            true
        }
        category.addPreference(reset)
        return category
    }

    /**
     * A quiz of the quiz list: its name and "cleared / count"; a tap starts its challenge.
     */
    class QuizCellViewModel(override val studyObject: Quiz, clickLocker: ClickLocker) :
        QuizListViewModel<Quiz>(clickLocker) {

        /** The study object cell, which reads only studyObject (a Quiz is one). */
        @Suppress("UNCHECKED_CAST")
        override fun createCellRenderer(): QKViewModelCellRenderer<Quiz> =
            StudyObjectCellRenderer(R.layout.qk_study_text_study_object_cell) as QKViewModelCellRenderer<Quiz>

        override fun onSelect(activity: FragmentActivity) {
            // The select sound plays first, then the quiz's round starts.
            GR.instance().oggSoundPlayer.play(AppComponents.resourceIds().selectQuizResID())
            QuizLauncher.start(activity, studyObject)
        }
    }
}
