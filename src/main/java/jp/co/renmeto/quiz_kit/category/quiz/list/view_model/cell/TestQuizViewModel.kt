package jp.co.renmeto.quiz_kit.category.quiz.list.view_model.cell

import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.activity.QuizLauncher
import jp.co.renmeto.quiz_kit.component.challenge.quiz.model.TestQuiz
import jp.co.renmeto.quiz_kit.feature.SecondPromoFeature
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.model.Quiz
import jp.co.renmeto.quiz_kit.model.QuizCategory
import jp.co.renmeto.quiz_kit.study.ClickLocker
import jp.co.renmeto.quiz_kit.study.view_model.QKViewModelCellRenderer
import jp.co.renmeto.quiz_kit.study.view_model.QuizListViewModel

/**
 * The test banner of a category's quiz list; tapping it starts the test over the whole category.
 * The close mark hides the banner for good.
 *
 * @param testQuiz the test of a quiz category
 */
class TestQuizViewModel(private val testQuiz: TestQuiz, clickLocker: ClickLocker) : QuizListViewModel<Quiz>(clickLocker) {

    /** The test is no quiz of the list; the cell holds its category's stand-in quiz */
    override val studyObject: Quiz
        get() = (testQuiz.owner as QuizCategory).quizzes.nullQuiz

    override fun createCellRenderer(): QKViewModelCellRenderer<Quiz> =
        BannerCellRenderer({ testQuiz.name }, onClose = { SecondPromoFeature.dismiss(it) })

    override fun onSelect(activity: FragmentActivity) {
        GR.instance().oggSoundPlayer.play(AppComponents.resourceIds().selectQuizResID())
        QuizLauncher.start(activity, testQuiz)
    }
}
