package jp.co.renmeto.quiz_kit.category.quiz.list.view_model.cell

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.activity.ActivityArgs.CategoryArgs
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.model.Quiz
import jp.co.renmeto.quiz_kit.model.QuizCategory
import jp.co.renmeto.quiz_kit.study.ClickLocker
import jp.co.renmeto.quiz_kit.study.view_model.QKViewModelCellRenderer
import jp.co.renmeto.quiz_kit.study.view_model.QuizListViewModel

/**
 * The main promo of a category's quiz list: it leads to the main-question (daimon) category of the
 * same subject, opening that category's quiz list. With no such category it names the subject and
 * a tap does nothing.
 */
class DaimonViewModel(
    override val studyObject: Quiz,
    quizCategory: QuizCategory,
    clickLocker: ClickLocker
) : QuizListViewModel<Quiz>(clickLocker) {

    /** The first daimon category of the subject; null when it has none */
    private val daimonCategory: QuizCategory? = quizCategory.subject.quizCategories.firstOrNull { it.isDaimon }

    private val promoName = daimonCategory?.name ?: quizCategory.subject.name

    override fun createCellRenderer(): QKViewModelCellRenderer<Quiz> =
        BannerCellRenderer({ it.getString(R.string.qk_daimon_promo_title, promoName) })

    override fun onSelect(activity: FragmentActivity) {
        val category = daimonCategory ?: return
        GR.instance().oggSoundPlayer.play(AppComponents.resourceIds().selectStudyObjectResID())
        val intent = Intent(activity, AppComponents.appConfig().appType.challengeListActivityClass())
        activity.startActivity(CategoryArgs.write(intent, category))
    }
}
