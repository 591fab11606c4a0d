package jp.co.renmeto.quiz_kit.util

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.widget.TextViewCompat

/**
 * dp/px conversion on the device's display density, and text helpers that shrink text to fit its
 * view.
 */
object DensityUtil {
    private const val AUTO_SIZE_MIN_SP = 8
    private const val PRIMARY_LINE_WIDTH_DP = 2f
    private const val SECONDARY_LINE_WIDTH_DP = 1f

    private val density: Float
        get() = Resources.getSystem().displayMetrics.density

    fun dpToPx(dp: Int): Int = (dp * density + 0.5f).toInt()

    fun dpToPx(dp: Float): Float = dp * density

    fun pxToDp(px: Int): Float = px / density

    /** Width in px of the main wave line of the speech wave view */
    fun primaryLineWidth(): Float = dpToPx(PRIMARY_LINE_WIDTH_DP)

    /** Width in px of the other wave lines */
    fun secondaryLineWidth(): Float = dpToPx(SECONDARY_LINE_WIDTH_DP)

    /**
     * Lets the text shrink (down to 8sp) from its size in the layout so it fits the view. A view
     * set up once keeps its range, since its text size by then may be a shrunk one.
     */
    fun setAutoSize(textView: TextView) {
        if (TextViewCompat.getAutoSizeTextType(textView) != TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE) return
        val maxSp = (textView.textSize / textView.resources.displayMetrics.scaledDensity).toInt()
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            textView, AUTO_SIZE_MIN_SP, maxOf(maxSp, AUTO_SIZE_MIN_SP + 1), 1, TypedValue.COMPLEX_UNIT_SP
        )
    }

    fun setAutoSize(textView: TextView, text: String) {
        setAutoSize(textView)
        textView.text = text
    }

    /**
     * Shows text that may carry simple HTML markup (such as <b> or <br>) and lets it shrink to fit.
     */
    fun setText(textView: TextView, text: String) {
        setAutoSize(textView)
        textView.text = if (text.contains('<')) HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT) else text
    }

    val helper = Helper()

    class Helper {
        /**
         * The raw resource a sound path names: "sounds/qk_phrase_1.wav" gives R.raw.qk_phrase_1.
         * 0 when the path is blank or names no resource. A Long, as media metadata carries it.
         */
        fun getResourceId(context: Context, path: String): Long {
            val name = path.substringAfterLast('/').substringBeforeLast('.')
            if (name.isBlank()) return 0
            return context.resources.getIdentifier(name, "raw", context.packageName).toLong()
        }
    }
}
