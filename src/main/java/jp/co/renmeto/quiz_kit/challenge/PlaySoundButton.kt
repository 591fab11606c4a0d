/*
 * Plays the raw resource named by a question's extraSoundPath when tapped, after calling
 * stopSounds on GR.instance(). The button is GONE whenever no such resource is found.
 */
package jp.co.renmeto.quiz_kit.challenge

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton

import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * 問題の付加解説の音声を再生するボタン。音声の無い問題では表示しない。
 */
class PlaySoundButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs) {

    /** 再生する raw リソース。 無ければ 0 */
    private var soundResID = 0

    init {
        setOnClickListener { playSound() }
    }

    /** [question] の付加解説の音声 (extraSoundPath) を再生する音にする */
    fun setQuestionForExtraDescription(question: Question) {
        // A question flagged hasExtraSound whose path names no raw resource still yields 0, so the
        // button is hidden for it too.
        soundResID = if (question.hasExtraSound)
            context.resources.getIdentifier(question.extraSoundPath, "raw", context.packageName)
        else 0
        visibility = if (soundResID != 0) View.VISIBLE else View.GONE
    }

    private fun playSound() {
        // Guards taps before setQuestionForExtraDescription has found a sound.
        if (soundResID == 0) return
        GR.instance().stopSounds()
        GR.instance().play(context, soundResID, GR.instance().volumeSE)
    }
}
