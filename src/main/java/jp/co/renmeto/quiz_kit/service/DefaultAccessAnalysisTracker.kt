/*
 * Turns each tracking call into a content type plus a comma-joined item string and hands both to
 * track, which subclasses implement. Handwriting recognition events are sent only when a boolean
 * resource enables them. That flag is read in init and is false until then.
 */
package jp.co.renmeto.quiz_kit.service

import android.content.Context

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.TegakiRecognitionLevel
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserChoice

abstract class DefaultAccessAnalysisTracker() : AccessAnalysisTracker {
    companion object {
        const val CONTENT_TYPE_PAGE = "page"
        const val CONTENT_TYPE_ANSWER = "answer"
        const val CONTENT_TYPE_ALERT_SHOW = "alert_show"
        const val TEGAKI_RECOGNITION = "tegaki_recognition"
    }

    private var isTrackTegakiRecognition: Boolean = false

    override fun init(context: Context) {
        isTrackTegakiRecognition = context.resources.getBoolean(R.bool.qk_access_analysis_tracker_is_track_tegaki_recogonition)
    }

    override fun trackAlertShow(pageName: String, param: String) {
        // For example, pageName "top" with param "" sends "top," under content type "alert_show".
        track(CONTENT_TYPE_ALERT_SHOW, "$pageName,$param")
    }

    override fun trackAnswer(userChoice: UserChoice) {
        // For example, question ID 12 answered with an answer kind of code 1 sends "12,1".
        track(CONTENT_TYPE_ANSWER, "${userChoice.question.id},${userChoice.answerKind.intValue}")
    }

    override fun trackPage(pageName: String, param: String) {
        track(CONTENT_TYPE_PAGE, "$pageName,$param")
    }

    override fun trackTegakiRecognition(
        question: Question,
        okng: Boolean,
        level: TegakiRecognitionLevel,
        candidateChars: List<String>,
        strokeCount: Int,
        isShowAnswer: Boolean,
        batsuCount: Int
    ) {
        if (isTrackTegakiRecognition) {
            val okngRomaji = if (okng) "ok" else "ng"
            val isShowAnswerRomaji = if (isShowAnswer) "true" else "false"
            // The fields are, in order: question ID, ok or ng, the expected answer, the level
            // code, the stroke count, true or false for isShowAnswer and the batsuCount, followed
            // by the candidates joined with no separator. For example, ["a","b"] becomes "ab".
            track(
                TEGAKI_RECOGNITION,
                "${question.id},$okngRomaji,${question.answer},${level.intValue},$strokeCount,$isShowAnswerRomaji,$batsuCount," + candidateChars.joinToString(
                    ""
                )
            )
        }
    }
}
