/*
 * Shows a full-screen award certificate built from an AwardCertificate passed in the launching
 * intent, plays its sound shortly after opening, and opens a share menu when the certificate view
 * is tapped. A main-thread handler schedules both the sound and a reminder toast, and onPause
 * cancels the reminder. Each share choice from the menu ends in shareCertificateImage, which
 * renders the certificate view to an image.
 */
package jp.co.renmeto.quiz_kit.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import jp.co.renmeto.app_kit.ShareType
import jp.co.renmeto.app_kit.ShareUtil
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.dialog.ShareMenuDialogFragment
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.model.award.AwardCertificate

/**
 * 全問クリア時の賞状を表示する画面。
 *
 * タップでシェアメニューを開く。表示から10秒後にタップを促すトーストを表示する。
 */
class AwardCertificateActivity : AppCompatActivity() {

    private var certificateView: View? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept as a field so onPause can remove this exact runnable from the handler.
     */
    private val tapToNextRunnable = Runnable { showTapToNextToast(this) }
    private var certificate: AwardCertificate? = null

    private fun shareCertificateImage(shareType: ShareType) {
        // Any missing piece, whether certificate, share message, view or rendered image, ends the
        // share silently without feedback.
        val certificate = this.certificate ?: return
        val message = certificate.getShareMessage(this) ?: return
        val view = certificateView ?: return
        val image = certificate.buildShareImageFrom(view) ?: return
        ShareUtil.shareWithImage(
            this,
            shareType,
            getString(R.string.qk_all_questions_cleared_award_certificate_share_title),
            message,
            image
        )
    }

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        certificate = intent.getParcelableExtra("jp.co.renmeto.quiz_kit.award_certificate")
        certificateView = certificate?.buildView(this)
        // When buildView returns null, nothing is set as content and no tap listener exists, but
        // the timed sound and toast are still scheduled.
        certificateView?.let { setContentView(it) }
        certificateView?.setOnClickListener { showShareMenu(this) }
        handler.postDelayed(tapToNextRunnable, 10000)
        handler.postDelayed({ playCertificateSound(this) }, 100)
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(tapToNextRunnable)
    }

    private fun playCertificateSound(activity: AwardCertificateActivity) {
        // Without a certificate the sound resource passed is 0; the volume comes from the shared
        // GR volumeSE setting.
        GR.instance().play(activity.applicationContext, activity.certificate?.soundResID() ?: 0, GR.instance().volumeSE)
    }

    private fun showTapToNextToast(activity: AwardCertificateActivity) {
        Toast.makeText(activity, R.string.qk_tap_to_next, Toast.LENGTH_LONG).show()
    }

    private fun showShareMenu(activity: AwardCertificateActivity) {
        val shareMenuDialogFragment = ShareMenuDialogFragment()
        // The notification message is added only when the launcher set the has_message extra to
        // true, and then certificate must be non-null or the !! throws.
        if (activity.intent.getBooleanExtra("jp.co.renmeto.quiz_kit.award_certificate_has_message", false)) {
            shareMenuDialogFragment.setNotificationMessage(activity.certificate!!.getNotificationMessage(activity))
        }
        // Image, text and dismiss callbacks all route to the same image share, so each passes its
        // ShareType through unchanged.
        shareMenuDialogFragment.setOnShareImageListener { shareType -> activity.shareCertificateImage(shareType) }
        shareMenuDialogFragment.setOnShareTextListener { shareType -> activity.shareCertificateImage(shareType) }
        shareMenuDialogFragment.setOnDismissListener { shareType -> activity.shareCertificateImage(shareType) }
        shareMenuDialogFragment.show(activity.supportFragmentManager, "ShareMenuDialogFragment")
    }
}
