/*
 * Checks and requests the microphone permission that speech recognition needs, and builds
 * localized texts naming any missing permissions. Before Android M the permission counts as
 * granted, so the missing list is empty there. The controller calls getMissingAuthorizations and
 * passes its list to formatSettingsMessage for its settings dialog.
 */
package jp.co.valmera.quiz_kit.question_text_speech

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.util.Locale

class SpeechAuthorizationHelper {
    companion object {
        /**
         * Joins the names with the localized "and" separator into the title format, for example a
         * single name stands alone with no separator; an empty list gives an empty string.
         */
        fun formatSettingsTitle(context: Context, notPermittedAuthorizations: List<String>) : String {
            return if (!notPermittedAuthorizations.isEmpty())
                String.format(
                    Locale.JAPAN,
                    context.getString(R.string.qk_question_text_speech_settings_title),
                    notPermittedAuthorizations.joinToString(separator = context.getString(R.string.qk_question_text_speech_settings_and)))
            else
                ""
        }
        /**
         * The joined names fill two placeholders in the message template; an empty list gives an
         * empty string.
         */
        fun formatSettingsMessage(context: Context, notPermittedAuthorizations: List<String>) : String {
            return if (!notPermittedAuthorizations.isEmpty()) {
                val authorizationsText =
                    notPermittedAuthorizations.joinToString(separator = context.getString(R.string.qk_question_text_speech_settings_and))
                String.format(
                    Locale.JAPAN,
                    context.getString(R.string.qk_question_text_speech_settings_message),
                    authorizationsText, authorizationsText
                )
            } else
                ""
        }
    }

    fun hasRecordAudioPermission(context: Context) : Boolean {
        // Runtime permissions exist only from Android M, so earlier versions always return true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED
    }

    /**
     * Holds at most one entry, the microphone label, added only on Android M or later when the
     * permission is not granted.
     */
    fun getMissingAuthorizations(context: Context) : List<String> {
        val notPermittedAuthorizations: MutableList<String> = mutableListOf()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) !=
                PackageManager.PERMISSION_GRANTED) {
                notPermittedAuthorizations.add(context.getString(R.string.qk_text_speech_microphone))
            }
        }
        return notPermittedAuthorizations
    }

    fun requestMicrophonePermission(activity: Activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) !=
            PackageManager.PERMISSION_GRANTED) {
            // The request uses code 1 and is made only when the permission is missing and no
            // rationale should be shown; when a rationale is due, nothing happens.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.RECORD_AUDIO),
                    1
                )
            }
        }
    }
}
