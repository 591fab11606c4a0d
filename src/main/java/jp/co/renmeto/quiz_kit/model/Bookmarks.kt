package jp.co.renmeto.quiz_kit.model

import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * The bookmarked questions of a subject or category. The bookmarks are the question ids saved in
 * QuizProgress under [STATE_KEY], comma-separated.
 */
class Bookmarks(val owner: StudyObject) : StudyObject() {
    companion object {
        const val STATE_KEY = "bookmarks"

        private fun ids(): Set<String> = QuizProgress.loadState(STATE_KEY)?.split(",")?.toSet() ?: emptySet()

        fun isBookmarked(question: Question): Boolean = question.id in ids()

        /** Adds the question to the bookmarks, or takes it off */
        fun setBookmarked(question: Question, bookmarked: Boolean) {
            val ids = if (bookmarked) ids() + question.id else ids() - question.id
            QuizProgress.saveState(STATE_KEY, ids.joinToString(",").ifEmpty { null })
        }
    }

    override val id: String
        get() = "${owner.id}.bookmarks"

    override val name: String
        get() = QuizApplication.instance().getString(R.string.qk_bookmarks)

    override val studyQuestions: List<Question>
        get() {
            val ids = ids()
            return owner.studyQuestions.filter { it.id in ids }
        }

    override val qkStyle
        get() = owner.qkStyle
}
