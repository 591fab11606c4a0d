/*
 * Shows one help image in a full-screen overlay. Any tap detaches the overlay from its parent, so
 * showing it again means adding a view to a ViewGroup again.
 */
package jp.co.renmeto.quiz_kit.challenge

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import jp.co.renmeto.quiz_kit.R

/**
 * 画面全体に重ねて表示するヘルプ画像。タップで閉じる。
 */
class ChallengeImageHelpView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        // The safe cast makes a tap on an already detached view do nothing instead of throwing.
        setOnClickListener {
            (parent as? ViewGroup)?.removeView(this)
        }
    }

    fun setImageResource(resID: Int) {
        findViewById<ImageView>(R.id.qk_challenge_image_help_image)!!.setImageResource(resID)
    }

    companion object {
        /**
         * Inflating with a null root drops the XML root's layout_ attributes until the caller adds
         * the view. The cast needs the layout's root element to be this class.
         */
        fun create(inflater: LayoutInflater): ChallengeImageHelpView =
            inflater.inflate(R.layout.qk_challenge_image_help, null) as ChallengeImageHelpView
    }
}
