/*
 * Briefly shows a centered result label for a speaking challenge. Each showResult cancels any
 * pending hide, sets the label and shows it, then hides it 800 ms later. Calls in quick succession
 * therefore restart the timer.
 */
package jp.co.valmera.quiz_kit.question_text_speech

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import jp.co.valmera.quiz_kit.question_text_speech.QuestionTextSpeechChallenge.Result

class QuestionTextSpeechChallengeResultEffectView : TextView {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Run by hideViewCallback to hide the view.
     */
    val hideViewRunnable: () -> Unit = { hideView() }
    // One Runnable instance, so that removeCallbacks can cancel a pending hide
    private val hideViewCallback = Runnable { hideViewRunnable() }
    private fun makeInvisible() {
        visibility = View.INVISIBLE
    }

    init {
        setTextColor(ContextCompat.getColor(context, R.color.qk_theme_tint))
        gravity = Gravity.CENTER
    }

    fun showResult(result: Result) {
        // handler is null while the view is detached; in that case nothing is cancelled or
        // scheduled, and the label stays visible.
        handler?.removeCallbacks(hideViewCallback)
        text = when (result) {
            Result.EXCELLENT -> "Excellent!"
            Result.GOOD -> "Good!"
            else -> "Nice Try!"
        }
        visibility = View.VISIBLE
        handler?.postDelayed(hideViewCallback, 800)
    }

    private fun hideView() {
        makeInvisible()
    }
}
