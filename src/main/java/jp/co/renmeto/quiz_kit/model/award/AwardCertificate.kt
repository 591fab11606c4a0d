package jp.co.renmeto.quiz_kit.model.award

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import java.text.DateFormat
import java.util.Date

import jp.co.renmeto.quiz_kit.R

/**
 * 全問クリア時に渡す賞状。
 *
 * AwardCertificateActivity へ Intent の extra "jp.co.renmeto.quiz_kit.award_certificate" で渡す。
 * title と message は賞状に書く文、dateMillis は授与日。
 */
class AwardCertificate(
    val title: String,
    val message: String,
    val dateMillis: Long
) : Parcelable {

    /**
     * The certificate card: title, message, award date and the app's name on a cream paper
     * background, centred.
     */
    fun buildView(context: Context): View {
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        layout.setPadding(padding, padding, padding, padding)
        layout.setBackgroundColor(Color.rgb(0xFF, 0xF8, 0xE1))
        layout.addView(textView(context, title, 28f))
        layout.addView(textView(context, message, 18f))
        layout.addView(textView(context, DateFormat.getDateInstance().format(Date(dateMillis)), 16f))
        layout.addView(textView(context, context.getString(R.string.qk_app_name), 16f))
        return layout
    }

    private fun textView(context: Context, text: String, sizeSp: Float): TextView {
        val textView = TextView(context)
        textView.text = text
        textView.textSize = sizeSp
        textView.gravity = Gravity.CENTER
        textView.setTextColor(Color.rgb(0x3E, 0x27, 0x23))
        textView.setPadding(0, 8, 0, 8)
        return textView
    }

    /**
     * The text sent with the certificate image. A blank template string gives null, which skips
     * the share.
     */
    fun getShareMessage(context: Context): String? {
        val message = context.getString(
            R.string.qk_all_questions_cleared_award_certificate_share_message,
            context.getString(R.string.qk_app_name),
            title
        )
        return message.ifBlank { null }
    }

    /**
     * Draws the view into a bitmap. A view that was never laid out is measured at the screen's
     * size first; a view that still has no size gives null.
     */
    fun buildShareImageFrom(view: View): Bitmap? {
        if (view.width == 0 || view.height == 0) {
            val metrics = view.resources.displayMetrics
            view.measure(
                View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY)
            )
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        if (view.width == 0 || view.height == 0) {
            return null
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /** 賞状を表示したときに鳴らす音 */
    fun soundResID(): Int = R.raw.qk_award_certificate

    /** シェアメニューの上に表示するお知らせ */
    fun getNotificationMessage(context: Context): String =
        context.getString(R.string.qk_all_questions_cleared_award_certificate_notification)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(message)
        dest.writeLong(dateMillis)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AwardCertificate> {
            override fun createFromParcel(source: Parcel): AwardCertificate =
                AwardCertificate(source.readString().orEmpty(), source.readString().orEmpty(), source.readLong())

            override fun newArray(size: Int): Array<AwardCertificate?> = arrayOfNulls(size)
        }
    }
}
