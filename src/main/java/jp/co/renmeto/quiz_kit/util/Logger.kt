/*
 * Writes a formatted message to the Android log under one fixed tag.
 */
package jp.co.renmeto.quiz_kit.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log

/**
 * Debug log that writes only in debuggable builds.
 */
object Logger {
    private const val TAG = "QuizKit"

    fun debug(context: Context, format: String, vararg args: Any?) {
        // Checked on every call, so builds not marked debuggable log nothing and skip the
        // formatting.
        if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE == 0) return
        Log.d(TAG, String.format(format, *args))
    }
}
