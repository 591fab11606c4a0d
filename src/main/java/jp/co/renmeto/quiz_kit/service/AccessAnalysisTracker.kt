/*
 * Declares the analytics calls the app makes: page views, answers, alert displays, handwriting
 * recognition results and a raw track(contentType, itemId) event.
 */
package jp.co.renmeto.quiz_kit.service

import android.content.Context

import jp.co.renmeto.quiz_kit.model.TegakiRecognitionLevel
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserChoice

interface AccessAnalysisTracker {
    /**
     * DefaultAccessAnalysisTracker reads its configuration in init, so it should run before any
     * tracking call.
     */
    fun init(context: Context)
    fun trackPage(pageName: String, param: String)
    fun trackAnswer(userChoice: UserChoice)
    fun trackAlertShow(pageName: String, param: String)
    fun track(contentType: String, itemId: String)
    fun trackTegakiRecognition(
        question: Question,
        okng: Boolean,
        level: TegakiRecognitionLevel,
        candidateChars: List<String>,
        strokeCount: Int,
        isShowAnswer: Boolean,
        batsuCount: Int
    )
}
