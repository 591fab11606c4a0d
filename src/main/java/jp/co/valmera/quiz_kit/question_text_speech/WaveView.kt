package jp.co.valmera.quiz_kit.question_text_speech

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import jp.co.renmeto.quiz_kit.util.DensityUtil
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sin

class WaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): View(context, attrs, defStyle) {
    var waveColor = Color.BLACK
    var numberOfWaves = 3
    var primaryWaveLineWidth = DensityUtil.primaryLineWidth()
    var secondaryWaveLineWidth = DensityUtil.secondaryLineWidth()
    var idleAmplitude = 0.1f
    var frequency = 1.25f
    var density = 5f
    var amplitude = 0f
        private set
    var phaseShift = -0.15f
    private var phase = 0f
    private val paint = Paint().apply { style = Paint.Style.STROKE }

    fun advance(amplitude: Float) {
        // Phase accumulates on every call, and the sign of phaseShift sets the scroll direction.
        phase += phaseShift
        // Amplitude never falls below idleAmplitude, so the waves keep moving even during silence.
        this.amplitude = max(amplitude, idleAmplitude)
        invalidate()
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Geometry is computed in dp and converted back to px only when points are added.
        val width = DensityUtil.pxToDp(canvas.width)
        val height = DensityUtil.pxToDp(canvas.height)
        val halfWidth = width / 2f
        val mid = height / 2f
        // This leaves a 4 dp margin, so peaks stay inside the view when the amplitude is at most
        // 1.
        val maxAmplitude = mid - 4f

        val path = Path()

        paint.color = waveColor

        // The range is inclusive, so numberOfWaves + 1 lines are drawn. With 3 waves the
        // attenuation factors are 1, 0.5, 0 and -0.5 times the amplitude.
        for (i in 0..numberOfWaves) {
            // Attenuate each following wave linearly so that it is drawn smaller.
            // The -0.5 offset flips the last waves to the other side of the middle line.
            val attenuation = ((1f - i.toFloat() / numberOfWaves) * 1.5f - 0.5f) * amplitude

            paint.strokeWidth = if (i == 0) primaryWaveLineWidth else secondaryWaveLineWidth

            var x = 0f
            // Sampling one step past the width makes the line reach the right edge.
            while (x < width + density) {
                // Parabola over the view width, peaking at 1 in the middle and reaching 0 at both edges
                val scaling = (
                    -(1f / halfWidth * (x - halfWidth)).pow(2) + 1
                ) * maxAmplitude

                // We use a parable to scale the sinus wave, that has its peak in the middle of the view.
                val y = scaling * attenuation * sin(
                    x * PI2 / width * frequency + phase
                ) + mid

                if (x == 0f) path.moveTo(DensityUtil.dpToPx(x), DensityUtil.dpToPx(y))
                else path.lineTo(DensityUtil.dpToPx(x), DensityUtil.dpToPx(y))

                x += density
            }
            canvas.drawPath(path, paint)
        }
    }
}

const val PI2 = kotlin.math.PI.toFloat() * 2f
