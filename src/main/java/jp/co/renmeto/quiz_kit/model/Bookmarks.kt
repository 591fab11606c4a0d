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
    }

    override val id: String
        get() = "${owner.id}.bookmarks"

    override val name: String
        get() = QuizApplication.instance().getString(R.string.qk_bookmarks)

    override val studyQuestions: List<Question>
        get() {
            val ids = QuizProgress.loadState(STATE_KEY)?.split(",")?.toSet() ?: return emptyList()
            return owner.studyQuestions.filter { it.id in ids }
        }

    override val qkStyle
        get() = owner.qkStyle
}
