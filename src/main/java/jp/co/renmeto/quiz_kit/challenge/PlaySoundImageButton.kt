/*
 * Plays the resource looked up from a question's playerTitleSoundPath. The button starts disabled
 * and is enabled only while that lookup gives a non-zero ID. Each tap first notifies an optional
 * PlayQuestionHandler, then calls stopSounds and play on GR.instance().
 */
package jp.co.renmeto.quiz_kit.challenge

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.util.DensityUtil

/**
 * An image button that plays the sound of the question's player title. It is disabled while
 * the question has no sound.
 */
class PlaySoundImageButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageButton(context, attrs) {

    /**
     * Told before the sound plays.
     */
    interface PlayQuestionHandler {
        fun onPlayQuestion()
    }

    private var playQuestionHandler: PlayQuestionHandler? = null
    private var soundResID = 0

    init {
        // Taps do nothing until setQuestionForQuestionResult finds a sound.
        isEnabled = false
        setOnClickListener { playQuestion() }
    }

    fun setPlayQuestionHandler(handler: PlayQuestionHandler?) {
        playQuestionHandler = handler
    }

    fun setQuestionForQuestionResult(question: Question?) {
        // A null question, or a lookup giving 0, leaves the button disabled. The lookup result is
        // narrowed with toInt().
        soundResID = if (question == null) 0 else DensityUtil.helper.getResourceId(context, question.playerTitleSoundPath).toInt()
        isEnabled = soundResID != 0
    }

    private fun playQuestion() {
        if (soundResID == 0) return
        // The handler runs before stopSounds and play, so it can act before the sound starts.
        playQuestionHandler?.onPlayQuestion()
        GR.instance().stopSounds()
        GR.instance().play(context, soundResID, GR.instance().volumeSE)
    }
}
