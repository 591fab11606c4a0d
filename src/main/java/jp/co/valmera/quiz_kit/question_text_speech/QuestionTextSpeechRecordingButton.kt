/*
 * A microphone button that switches between a text button and a live waveform while speech is
 * recorded. The button and the WaveView fill the same frame. updateUi picks which one is visible,
 * and what the button says, from the permission state of authorization and the requesting,
 * stopping and recording flags. startRecording, stopRecording and reset set those flags and
 * redraw. While recording, a 100 ms loop feeds the waveform an amplitude scaled by db, which
 * callers update. The open style methods let subclasses change icons and colors.
 */
package jp.co.valmera.quiz_kit.question_text_speech

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.Button
import android.widget.FrameLayout

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

open class QuestionTextSpeechRecordingButton : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Until this is set, updateUi does nothing, so the button shows only its initial style.
     */
    var authorization: SpeechAuthorizationHelper? = null
        set(value) {
            field = value
            updateUi()
        }
    /**
     * Stays true after startRecording until a caller clears it. While it is true the button shows
     * the loading text, even if recording is set.
     */
    var requesting = false
        set(value) {
            field = value
            updateUi()
        }
    /**
     * Unlike the other flags, setting this alone does not redraw; the methods below call updateUi
     * themselves.
     */
    var recording = false
    private var stopping = false
    @StringRes
    var startSpeakingTitleResID: Int = 0
        set(value) {
            field = value
            updateUi()
        }
    val button: Button
    private val waveFormView: WaveView
    /**
     * Loudness level read by the amplitude loop; values of 1 or less leave the idle amplitude
     * unscaled.
     */
    var db = 0f

    private val updateRunnable: Runnable = Runnable { updateAmplitude() }

    init {
        button = Button(context)
        setTextSpeechMicrophoneButtonStyle(button)
        addView(button, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        waveFormView = WaveView(context)
        setWaveFormStyle(waveFormView)
        addView(waveFormView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        updateUi()
    }

    /**
     * Stops rescheduling itself once recording is false. With an idle amplitude of 0.1 and a db of
     * 5, 0.5 is passed to advance; with a db of 0.8 it stays 0.1.
     */
    private fun updateAmplitude() {
        if (!recording) return
        var amplitude = waveFormView.idleAmplitude
        if (db > 1) amplitude *= db
        waveFormView.advance(amplitude)
        postDelayed(updateRunnable, 100)
    }

    fun startRecording() {
        recording = true
        // The requesting setter redraws here, so the loading text shows right after this call. The
        // waveform appears only once requesting is cleared while recording stays true.
        requesting = true
        stopping = false
        db = 0f
        // Starts the 100 ms amplitude loop, dropping a tick still pending from an earlier one.
        removeCallbacks(updateRunnable)
        updateAmplitude()
        updateUi()
    }

    fun stopRecording() {
        recording = false
        // Shows the disabled stopping text until reset clears it.
        stopping = true
        updateUi()
    }

    /**
     * db keeps its last value; startRecording is what zeroes it.
     */
    fun reset() {
        recording = false
        stopping = false
        requesting = false
        updateUi()
    }

    fun isRecording(): Boolean {
        return recording
    }

    fun updateUi() {
        // Without permission, the mic-off icon and a settings title listing the missing
        // authorizations are shown, whatever the flags are; a null list counts as empty.
        val authorization = authorization ?: return
        if (authorization.hasRecordAudioPermission(context)) {
            // Checked in order: requesting wins over stopping, and both win over the idle or
            // recording state.
            if (requesting) {
                updateButtonIcon(button, true)
                button.setText(R.string.qk_question_text_speech_loading)

                waveFormView.visibility = GONE
                button.visibility = VISIBLE
                button.isEnabled = true
            } else if(stopping) {
                updateButtonIcon(button, true)
                button.setText(R.string.qk_question_text_speech_stopping)

                waveFormView.visibility = GONE
                button.visibility = VISIBLE
                button.isEnabled = false
            } else {
                updateButtonIcon(button, false)
                val startSpeakingTitleResID = startSpeakingTitleResID
                button.setText(if (startSpeakingTitleResID == 0) R.string.qk_question_text_speech_start_speaking else startSpeakingTitleResID)

                if (recording) {
                    waveFormView.visibility = VISIBLE
                    button.visibility = GONE
                } else {
                    waveFormView.visibility = GONE
                    button.visibility = VISIBLE
                    button.isEnabled = true
                }
            }
        } else {
            waveFormView.visibility = GONE
            val authorizations = authorization.getMissingAuthorizations(context) ?: listOf()
            setTextSpeechMicrophoneIconOff(button)
            button.text = SpeechAuthorizationHelper.formatSettingsTitle(context, authorizations)
        }
    }

    /**
     * Here requesting means no icon; otherwise the microphone icon is placed above the text.
     */
    open fun updateButtonIcon(button: Button, requesting: Boolean) {
        if (requesting) {
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.qk_icon_text_speech_microphone, 0, 0)
        }
    }

    /**
     * Called from init, so an override runs before the subclass's own properties are initialized.
     */
    open fun setTextSpeechMicrophoneButtonStyle(button: Button) {
        button.setPadding(
            0,
            context.resources.getDimensionPixelSize(R.dimen.qk_question_text_speech_recording_button_padding_top),
            0,
            0
        )
        // The dimension is already in pixels, so PX units keep it from being scaled twice.
        button.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(
                R.dimen.qk_question_text_speech_recording_button_textSize
            ).toFloat()
        )
        button.setTextColor(ContextCompat.getColor(context, R.color.qk_theme_text_color))
        button.setTypeface(button.typeface, Typeface.BOLD)
        button.setBackgroundResource(R.drawable.qk_theme_background)
    }

    open fun setTextSpeechMicrophoneIconOff(button: Button) {
        button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.qk_icon_text_speech_microphone_off, 0, 0)
    }

    open fun setWaveFormStyle(waveFormView: WaveView) {
        waveFormView.setBackgroundColor(ContextCompat.getColor(context, R.color.qk_theme_background))
        waveFormView.waveColor = ContextCompat.getColor(context, R.color.qk_theme_text_color)
    }
}
