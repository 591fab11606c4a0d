package jp.co.renmeto.quiz_kit.service

import android.util.Log

/**
 * The app's tracker: every event is written to the log as "contentType: itemId" (tag QuizKitTracker).
 */
class LogAccessAnalysisTracker : DefaultAccessAnalysisTracker() {
    companion object {
        const val TAG = "QuizKitTracker"
    }

    override fun track(contentType: String, itemId: String) {
        Log.i(TAG, "$contentType: $itemId")
    }
}
