package jp.co.renmeto.quiz_kit.model

import android.content.Context
import androidx.preference.PreferenceManager

/**
 * How much of a phrase's keywords speech must hit: at least excellentRate of them for EXCELLENT,
 * goodRate for GOOD.
 */
enum class TextSpeechRecognitionLevel(val excellentRate: Double, val goodRate: Double) {
    EASY(0.6, 0.3),
    NORMAL(0.8, 0.5),
    HARD(1.0, 0.7);

    companion object {
        /** Preference holding the level's name; the settings screen may write it. */
        const val PREF_KEY = "qk_settings_text_speech_recognition_level"

        /** The level in the settings; NORMAL when unset or unknown. */
        @JvmStatic
        fun currentValue(context: Context): TextSpeechRecognitionLevel {
            val name = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_KEY, null)
            return values().firstOrNull { it.name == name } ?: NORMAL
        }
    }
}
