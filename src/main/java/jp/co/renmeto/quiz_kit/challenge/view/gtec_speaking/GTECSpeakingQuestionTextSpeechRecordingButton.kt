/*
 * Restyles the shared speech recording button to the app theme through the base class's styling
 * hooks. The microphone icon is removed while a request is running and restored otherwise. The
 * button gets a themed text size, color, bold face and rounded background, and the off state shows
 * the microphone-off icon. The wave view uses the same background and text color.
 */
package jp.co.renmeto.quiz_kit.challenge.view.gtec_speaking

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.Button

import androidx.core.content.ContextCompat

import jp.co.valmera.quiz_kit.question_text_speech.QuestionTextSpeechRecordingButton
import jp.co.valmera.quiz_kit.question_text_speech.R
import jp.co.valmera.quiz_kit.question_text_speech.WaveView

class GTECSpeakingQuestionTextSpeechRecordingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : QuestionTextSpeechRecordingButton(
    context,
    attrs,
    defStyleAttr
) {
    override fun updateButtonIcon(button: Button, isRequesting: Boolean) {
        if (isRequesting) {
            // Passing 0 for every side clears all compound drawables, so no icon shows while a
            // request is in progress.
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            button.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.qk_icon_text_speech_microphone,
                    0,
                    0,
                    0
                )
        }
    }

    // GTEC Speaking のテーマに合わせた色合い
    override fun setTextSpeechMicrophoneButtonStyle(button: Button) {
        button.setPadding(0, 0, 0, 0)
        // The size is read as a pixel dimension, so COMPLEX_UNIT_PX applies it without scaling it
        // a second time.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_html_mc_textSize).toFloat())
        button.setTextColor(ContextCompat.getColor(context, R.color.qk_theme_text_color))
        // The current typeface is kept and only the bold style is added.
        button.setTypeface(button.typeface, Typeface.BOLD)
        button.setBackgroundResource(R.drawable.qk_theme_round_background)
    }

    override fun setTextSpeechMicrophoneIconOff(button: Button) {
        button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qk_icon_text_speech_microphone_off, 0, 0, 0)
    }

    // GTEC Speakingのテーマに合わせた色合い
    override fun setWaveFormStyle(waveFormView: WaveView) {
        waveFormView.setBackgroundResource(R.drawable.qk_theme_round_background)
        waveFormView.waveColor = ContextCompat.getColor(context, R.color.qk_theme_text_color)
    }
}
