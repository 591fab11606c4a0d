/*
 * Robolectric checks of AwardCertificateActivity, started with a certificate built by the app type
 * as an intent extra. The main test steps the main looper clock to pin when the award sound starts
 * and when the tap hint toast shows, then taps the certificate to open ShareMenuDialogFragment and
 * picks a share target. The others check that a missing extra leaves the content empty and that
 * the share menu calls no listener when closed without a choice and only the text listener for its
 * text button. The MediaPlayer create listener is cleared after each test so it cannot collect
 * players in later tests.
 */
package jp.co.renmeto.quiz_kit.activity

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.widget.Button
import android.widget.TextView
import jp.co.renmeto.app_kit.ShareType
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.dialog.ShareMenuDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AwardCertificateTest {

    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        ShadowMediaPlayer.setCreateListener(null)
    }

    private fun certificateIntent(): Intent {
        val certificate = AppComponents.applicationInformation().appType.createModelAwardCertificate(context)
        return Intent(context, AwardCertificateActivity::class.java)
            .putExtra("jp.co.renmeto.quiz_kit.award_certificate", certificate)
    }

    private fun idleUntil(uptime: Long) {
        // idleFor takes a relative time, so the absolute uptime is turned into the difference from
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(uptime - SystemClock.uptimeMillis()))
    }

    /**
     * Collects the text of every TextView in the tree, blank ones included, depth first.
     */
    private fun texts(view: android.view.View): List<String> =
        if (view is android.view.ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    @Test
    fun certificateShowsPlaysSoundHintsAndSharesImage() {
        // Every media source reports a 500 ms length with no preparation delay, so players can
        // start without extra setup.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        val players = mutableListOf<ShadowMediaPlayer>()
        // Records each player's shadow as it is created, so the test can see when the sound
        // starts.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
        val controller = Robolectric.buildActivity(AwardCertificateActivity::class.java, certificateIntent()).create()
        // The delays count from onCreate; showing the screen moves the test clock on a little.
        val created = SystemClock.uptimeMillis()
        val activity = controller.start().postCreate(null).resume().visible().get()
        val content = activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0)
        assertTrue(texts(content).contains(context.getString(R.string.qk_award_certificate_title)))

        // Boundary check: no player at 99 ms and exactly one playing the certificate sound at 100
        // ms, so the sound starts 100 ms after onCreate.
        idleUntil(created + 99)
        assertTrue(players.isEmpty())
        idleUntil(created + 100)
        assertEquals(R.raw.qk_award_certificate, players.single().sourceResId)
        assertEquals(ShadowMediaPlayer.State.STARTED, players.single().state)

        // Same check for the hint: no toast at 9999 ms, and the tap-to-next toast at 10000 ms.
        idleUntil(created + 9999)
        assertNull(ShadowToast.getTextOfLatestToast())
        idleUntil(created + 10000)
        assertEquals(context.getString(R.string.qk_tap_to_next), ShadowToast.getTextOfLatestToast())

        content.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Found by the tag the activity shows it under; the cast fails if the tap showed something
        // else.
        val menu = activity.supportFragmentManager.findFragmentByTag("ShareMenuDialogFragment") as ShareMenuDialogFragment
        findButton(menu.dialog!!.window!!.decorView, "Twitter")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val chooser = shadowOf(activity).nextStartedActivity
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", share.type)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(context.getString(R.string.qk_app_name)))
        // A second read returning null shows the share started only the one chooser, whose inner
        // intent is a PNG image share whose text names the app.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun withoutExtraOpensEmpty() {
        val activity = Robolectric.buildActivity(AwardCertificateActivity::class.java,
            Intent(context, AwardCertificateActivity::class.java)).setup().get()
        // Even after a second of queued work, nothing is added to the content view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(0, activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.childCount)
    }

    @Test
    fun menuClosedWithoutChoiceSharesNothingAndTextGoesToTextListener() {
        val activity = Robolectric.buildActivity(AwardCertificateActivity::class.java, certificateIntent()).setup().get()
        val calls = mutableListOf<String>()
        fun show(): ShareMenuDialogFragment {
            val menu = ShareMenuDialogFragment()
            menu.setOnShareImageListener { calls.add("image $it") }
            menu.setOnShareTextListener { calls.add("text $it") }
            menu.setOnDismissListener { calls.add("dismiss $it") }
            menu.show(activity.supportFragmentManager, "menu")
            shadowOf(Looper.getMainLooper()).idle()
            return menu
        }
        // Dismissing without a choice must call no listener, not even the dismiss one.
        show().dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(calls.isEmpty())

        val menu = show()
        findButton(menu.dialog!!.window!!.decorView, context.getString(R.string.qk_share_menu_text))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Only the text listener fires, with ShareType.Others, and no dismiss entry is logged.
        assertEquals(listOf("text ${ShareType.Others}"), calls)
    }

    /**
     * Depth-first search for a Button whose text matches exactly; returns the first match or null.
     */
    private fun findButton(view: android.view.View, text: String): Button? {
        if (view is Button && view.text.toString() == text) return view
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) findButton(view.getChildAt(i), text)?.let { return it }
        }
        return null
    }
}
