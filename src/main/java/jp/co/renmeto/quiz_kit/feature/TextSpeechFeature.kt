package jp.co.renmeto.quiz_kit.feature

import android.content.Context
import jp.co.renmeto.quiz_kit.R

/**
 * Settings of the speaking practice, read from resources.
 */
object TextSpeechFeature {
    /**
     * The language the recognizer listens for and the answers are scored in, such as "en".
     */
    fun languageCode(context: Context): String {
        return context.getString(R.string.qk_feature_text_speech_language_code)
    }
}
