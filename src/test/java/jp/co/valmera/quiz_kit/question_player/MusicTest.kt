/*
 * Robolectric tests of the question player: an activity plays a category's questions through a
 * MusicService, which connects to MusicBrowserService's media session. A @Before hook makes
 * binding create that service lazily and install MediaSessionBridge on its session, so transport
 * controls and metadata travel between session and player. Each test starts the player, moves time
 * with runUntil, and reads the outcome from the session's state and title, the list adapter's
 * selection, the toolbar toggle's icon and the last notification. The helpers that read
 * browserService throw until a bind has created it. Two tests connect a MusicService of their own
 * and point musicService at it.
 */
package jp.co.valmera.quiz_kit.question_player

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.IInterface
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.media.MediaBrowserServiceCompat
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.activity.ActivityArgs.CategoryArgs
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.valmera.appkit.music.managers.MusicResourceManager
import jp.co.valmera.appkit.music.models.MusicModel
import jp.co.valmera.appkit.music.services.MusicBrowserService
import jp.co.valmera.appkit.music.services.MusicService
import jp.co.valmera.quiz_kit.question_player.activity.QuestionPlayerAction
import jp.co.valmera.quiz_kit.question_player.activity.QuestionPlayerActivity
import jp.co.valmera.quiz_kit.question_player.activity.QuestionPlayerCellAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MusicTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The tests index questions up to position 2, so this first category needs at least three
     * loaded questions.
     */
    private val category by lazy { AppComponents.catalog().subjects[0].quizCategories[0] }
    private val questions by lazy { category.questions.loadedQuestions }

    /**
     * Set inside the binder's lazy block, so it stays null until something binds
     * MusicBrowserService.
     */
    private var browserService: ServiceController<MusicBrowserService>? = null
    /**
     * Assigned before the activity is set up, so musicService can read the activity's service
     * while setup is still connecting.
     */
    private var player: QuestionPlayerActivity? = null

    /**
     * Reads only fields declared on the receiver's runtime class; the cast is unchecked, so a
     * wrong T fails only where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> Any.field(name: String): T =
        javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

    /** The MusicService under test; by default the player's */
    private var musicService: () -> MusicService? = { player?.field<MusicService?>("mMusicService") }

    /** The controller that MusicService got when it connected */
    private fun playerController(): MediaControllerCompat? = musicService()?.field<MediaControllerCompat?>("mController")

    /**
     * Robolectric binds no service by itself: the browser's bind gets the service created at that
     * moment, as the system would create it, with MediaSessionBridge in place of the system's
     * media session service.
     */
    @Before
    fun bindBrowserService() {
        // The real binder is built on the first queryLocalInterface call, so MusicBrowserService
        // is created when the browser binds, not when the test starts.
        val binder = object : Binder() {
            val real by lazy {
                val controller = Robolectric.buildService(MusicBrowserService::class.java).create()
                browserService = controller
                // The lambda runs on each setMetadata, so it yields whichever controller
                // musicService has at that moment, possibly null.
                MediaSessionBridge.install(controller.get().mSession) { listOf(playerController()) }
                // onBind gets the browser-service action; !! fails the test if the service returns
                // no binder.
                controller.get().onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))!!
            }

            override fun queryLocalInterface(descriptor: String): IInterface? = real.queryLocalInterface(descriptor)
        }
        // Hands this binder to any bindService call for MusicBrowserService's component.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MusicBrowserService::class.java), binder)
    }

    /**
     * Runs what is due on the main looper and the player thread, then moves the main looper's clock
     * (which the player's clock follows) on by 5 ms, until [done] holds; fails after [maxMillis].
     * Robolectric's audio output takes each short sound at once, so an item ends a few ms after
     * it starts: the clock moves only while [done] does not hold yet.
     */
    private fun runUntil(maxMillis: Long = 2000, done: () -> Boolean) {
        var elapsed = 0L
        while (true) {
            // The first idle lets main-looper work post to the player thread, the real 5 ms sleep
            // gives that thread time, and the second idle runs what it posted back.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
            // done is checked before the clock moves, so a condition that already holds costs no
            // simulated time.
            if (done()) return
            // Only simulated time counts: with the default 2000, done is checked at 0, 5, …, 2000
            // ms, which is 401 checks, and the test fails on the last one.
            assertTrue("not reached within $maxMillis ms", elapsed < maxMillis)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
            elapsed += 5
        }
    }

    /** Opens the player on the category and waits until its first question plays. */
    private fun startPlayer(): QuestionPlayerActivity {
        val intent = CategoryArgs.write(Intent(app, QuestionPlayerActivity::class.java), category)
        val controller = Robolectric.buildActivity(QuestionPlayerActivity::class.java, intent)
        // Set before setup so that musicService() can reach the activity during setup.
        player = controller.get()
        controller.setup()
        // browserService is tested first because sessionState dereferences it with !!.
        runUntil { browserService != null && sessionState() == PlaybackStateCompat.STATE_PLAYING }
        return controller.get()
    }

    private fun playWhenReady() = browserService!!.get().musicPlaybackService.playWhenReady
    private fun sessionState() = browserService!!.get().mSession.controller.playbackState?.state
    private fun playingTitle() = browserService!!.get().mSession.controller.metadata?.description?.title?.toString()
    private fun adapter(activity: QuestionPlayerActivity) =
        activity.findViewById<ListView>(R.id.qk_question_player_list)!!.adapter as QuestionPlayerCellAdapter
    /**
     * The shadow of the menu icon reports the drawable resource the icon was loaded from, which
     * tells the play and stop icons apart.
     */
    private fun toggleIconRes(activity: QuestionPlayerActivity) =
        shadowOf(activity.findViewById<Toolbar>(R.id.qk_toolbar)!!.menu.findItem(R.id.qk_menu_toggle_play_pause).icon).createdFromResId
    private fun notification(): Notification? =
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.lastOrNull()

    @Test
    fun executeStopsTheBgmAndOpensThePlayerListingTheQuestions() {
        // Every MediaPlayer reports a 60000 ms duration and no preparation delay, so the study BGM
        // starts at once.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        val gr = GR.instance()
        gr.playStudyBGM(app)
        assertNotNull(gr.field<Any?>("bgmPlayer"))
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()

        QuestionPlayerAction.execute(launcher, category)

        // The BGM stops during execute, but the player opens only after a delay; 500 ms of
        // main-looper time is enough for it to open.
        assertNull(gr.field<Any?>("bgmPlayer"))
        assertNull(shadowOf(launcher).peekNextStartedActivity())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val intent = shadowOf(launcher).nextStartedActivity
        assertEquals(QuestionPlayerActivity::class.java.name, intent.component?.className)
        assertEquals(category.id, CategoryArgs.read(intent).id)

        val activity = startPlayer()
        val list = activity.findViewById<ListView>(R.id.qk_question_player_list)!!
        assertEquals(questions.size, list.adapter.count)
        // Row 1 is checked so that the title comes from the row's own question, not the first one.
        val cell = list.adapter.getView(1, null, list)
        assertEquals(questions[1].playerTitle, cell.findViewById<TextView>(R.id.title_text)!!.text.toString())
    }

    @Test
    fun theFirstQuestionPlaysOnceConnectedAndAFinishedItemAdvances() {
        val activity = startPlayer()
        assertEquals(questions[0].playerTitle, playingTitle())
        assertEquals(PlaybackStateCompat.STATE_PLAYING, sessionState())
        assertEquals(0, adapter(activity).selection)

        // A short sound ends a few ms after it starts, so the selection moves to 1 within the
        // wait.
        runUntil { adapter(activity).selection == 1 }

        assertEquals(questions[1].playerTitle, playingTitle())
    }

    @Test
    fun aTappedRowPlaysAndIsSelected() {
        val activity = startPlayer()
        val list = activity.findViewById<ListView>(R.id.qk_question_player_list)!!

        // The row view is not attached to the list, so only the row's own click handler can start
        // playback.
        list.adapter.getView(2, null, list).performClick()
        runUntil { playingTitle() == questions[2].playerTitle }

        assertEquals(2, adapter(activity).selection)
    }

    @Test
    fun theToggleBothPausesAndResumes() {
        val activity = startPlayer()
        assertEquals(R.drawable.qk_question_player_stop, toggleIconRes(activity))

        shadowOf(activity).clickMenuItem(R.id.qk_menu_toggle_play_pause)
        runUntil { !playWhenReady() }
        assertEquals(R.drawable.qk_question_player_play, toggleIconRes(activity))
        // Paused, the end of the item does not advance to the next one.
        var steps = 0
        // The assertion runs on every step; the condition holds on the 61st check, after 60 steps
        // of 5 ms (300 ms simulated), which is long past the end of an item.
        runUntil { assertEquals(0, adapter(activity).selection); ++steps > 60 }

        shadowOf(activity).clickMenuItem(R.id.qk_menu_toggle_play_pause)
        runUntil { playWhenReady() }
        assertEquals(R.drawable.qk_question_player_stop, toggleIconRes(activity))
        // After resuming, the item's end advances the selection again.
        runUntil { adapter(activity).selection == 1 }
    }

    @Test
    fun theNotificationShowsTheTitleWithPauseAndItsButtonsReachThePlayer() {
        val activity = startPlayer()
        val playing = notification()!!
        assertEquals(questions[0].playerTitle, playing.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // Action 1 is the pause button while playing, and action 2 is NEXT.
        assertEquals("PAUSE", playing.actions[1].title)

        // The pause button goes through MusicNotificationReceiver to the player and the session.
        playing.actions[1].actionIntent.send()
        runUntil { !playWhenReady() }
        assertEquals(R.drawable.qk_question_player_play, toggleIconRes(activity))

        // NEXT while paused plays the next item, and the player's toggle follows it.
        assertEquals("NEXT", notification()!!.actions[2].title)
        notification()!!.actions[2].actionIntent.send()
        runUntil { playWhenReady() }
        assertEquals(questions[1].playerTitle, playingTitle())
        assertEquals(R.drawable.qk_question_player_stop, toggleIconRes(activity))

        // The first notification's delete intent (dismissal) finishes the player activity.
        playing.deleteIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aSessionThatCannotStartShowsTheSessionTokenNullDialog() {
        val activity = startPlayer()

        // !! fails the test when no listener is registered; onError stands for a session that
        // could not start.
        MusicResourceManager.musicServiceListener!!.onError()

        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        assertEquals(activity.getString(R.string.session_token_null), shadowOf(dialog).message.toString())
        // The dialog's positive button closes the player.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    /**
     * Connects a MusicService of its own over [models] (id to file path; a blank path plays a raw
     * sound) that prepares [first] once connected; the ids of the items it hears of go to [changed].
     */
    private fun connectOwnService(models: List<Pair<String, String>>, first: String, changed: MutableList<String>): MusicService {
        // The bare activity serves only as the MusicService's context.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val musicModels = models.map { (id, uri) ->
            MusicModel().apply {
                mediaId = id
                title = id
                mediaUri = uri
                // Every model gets the same raw resource; per the KDoc, a blank path plays this
                // raw sound.
                mediaResourceId = app.resources.getIdentifier("qk_phrase_1", "raw", app.packageName).toLong()
            }
        }
        // lateinit lets the listener call prepare on the service it belongs to.
        lateinit var service: MusicService
        service = MusicService(activity, musicModels, object : MusicService.MusicServiceListener {
            override fun onConnected() = service.prepare(first)
            override fun onMediaChanged(model: MusicModel) { changed.add(model.mediaId) }
            override fun onStateChanged(state: Int, position: Long) {}
        })
        // Redirects musicService so that playerController and the bridge's lambda read this
        // service's controller.
        musicService = { service }
        service.connect()
        return service
    }

    @Test
    fun aMissingFileIsSkippedInTheDirectionOfPlay() {
        val changed = ArrayList<String>()
        // Preparing "gone" finds no file and moves forward to "q2", not back to "q1".
        connectOwnService(listOf("q1" to "", "gone" to "/no/such/file.wav", "q2" to ""), "gone", changed)
        runUntil { changed.isNotEmpty() }

        // The missing item is never reported; only the item it skipped to is.
        assertEquals(listOf("q2"), changed)
    }

    @Test
    fun skippingStopsWhenEveryFileIsMissingAndADisconnectedServiceHearsNoMore() {
        val changed = ArrayList<String>()
        val service = connectOwnService(listOf("a" to "/no/a.wav", "b" to "/no/b.wav"), "a", changed)
        // Waits until the service has connected and holds a controller.
        runUntil { playerController() != null }

        service.disconnect()
        // This metadata goes through MediaSessionBridge to whatever controller the service still
        // holds; an empty changed list shows the disconnected service reports nothing.
        browserService!!.get().mSession.setMetadata(
            MediaMetadataCompat.Builder().putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "b").build())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<String>(), changed)
    }
}
