package jp.co.renmeto.quiz_kit.activity

import android.content.Context
import android.content.Intent
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.model.GalleryDataSource
import jp.co.renmeto.quiz_kit.model.QuizCategory
import jp.co.renmeto.quiz_kit.model.QuizCategoryQuestionsGalleryDataSource
import jp.co.renmeto.quiz_kit.model.Subject
import jp.co.renmeto.quiz_kit.model.SubjectGroup
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.valmera.quiz_kit.question_text_speech.QuestionTextSpeechActivity

/**
 * 画面間で受け渡す引数。モデルは id で渡し、受け取る側でコンテンツから引き直す。
 */
object ActivityArgs {

    private const val KEY_CATEGORY_ID = "jp.co.renmeto.quiz_kit.quiz_category_id"
    private const val KEY_QUESTION_ID = "jp.co.renmeto.quiz_kit.question_id"

    /** Extras HTMLActivity reads */
    private const val KEY_HTML_TITLE = "jp.co.renmeto.quiz_kit.title_name"
    private const val KEY_HTML_URL = "jp.co.renmeto.quiz_kit.url"

    /** Subject groups of the app's content */
    internal fun subjectGroups(): List<SubjectGroup> = AppComponents.catalog().subjectGroups

    /** Every subject: the content's, its groups' and the study app's */
    internal fun subjects(): List<Subject> =
            (AppComponents.catalog().subjects + subjectGroups().flatMap { it.subjects } +
                    AppComponents.studyApp().subjects).distinct()

    /** The category of the content with the id; null when there is none */
    internal fun findCategory(id: String): QuizCategory? =
            subjects().asSequence().flatMap { it.quizCategories.asSequence() }.firstOrNull { it.id == id }

    internal fun requireId(intent: Intent, key: String): String =
            intent.getStringExtra(key) ?: throw IllegalArgumentException("no $key in the intent")

    object CategoryArgs {

        fun write(intent: Intent, quizCategory: QuizCategory): Intent =
                intent.putExtra(KEY_CATEGORY_ID, quizCategory.id)

        /**
         * @throws IllegalArgumentException when the intent names no category of the content
         */
        fun read(intent: Intent): QuizCategory {
            val id = requireId(intent, KEY_CATEGORY_ID)
            return findCategory(id) ?: throw IllegalArgumentException("no quiz category $id")
        }
    }

    object QuestionIntents {

        fun putQuestion(intent: Intent, question: Question): Intent =
                CategoryArgs.write(intent, question.quizCategory).putExtra(KEY_QUESTION_ID, question.id)

        /**
         * @throws IllegalArgumentException when the intent names no question of the content
         */
        fun getQuestion(intent: Intent): Question {
            val id = requireId(intent, KEY_QUESTION_ID)
            return CategoryArgs.read(intent).questions.loadedQuestions.firstOrNull { it.id == id }
                    ?: throw IllegalArgumentException("no question $id")
        }

        /** The intent that opens the speaking practice of the question */
        fun textSpeechIntent(context: Context, question: Question): Intent =
                putQuestion(Intent(context, QuestionTextSpeechActivity::class.java), question)
    }

    /**
     * A gallery of a category's questions, opened on one question.
     */
    object GalleryArgs {

        fun write(intent: Intent, quizCategory: QuizCategory, question: Question): Intent =
                CategoryArgs.write(intent, quizCategory).putExtra(KEY_QUESTION_ID, question.id)

        fun fromIntent(intent: Intent): GalleryDataSource =
                QuizCategoryQuestionsGalleryDataSource(CategoryArgs.read(intent).questions, QuestionIntents.getQuestion(intent))
    }

    object HtmlArgs {

        /** The intent that opens HTMLActivity on url */
        fun intent(context: Context, title: String, url: String): Intent =
                Intent(context, HTMLActivity::class.java)
                        .putExtra(KEY_HTML_TITLE, title)
                        .putExtra(KEY_HTML_URL, url)
    }
}
