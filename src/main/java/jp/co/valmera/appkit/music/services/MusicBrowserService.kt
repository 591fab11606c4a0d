/*
 * Runs a media browser service that owns one MediaSessionCompat and links it to the playback,
 * notification and resource helpers. onCreate builds the session, routes transport commands to the
 * playback helper's callback, lets the notification helper follow controller changes, loads the
 * queue from the resource helper and publishes the token. It also requests audio focus and starts
 * a 500 ms loop that pushes position and state into the session while playing. onDestroy undoes
 * this in reverse. Browsing exposes one root, "root", whose only children are the resource
 * helper's media items.
 */
package jp.co.valmera.appkit.music.services

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import com.google.android.exoplayer2.SimpleExoPlayer
import jp.co.valmera.appkit.music.managers.MusicResourceManager

/**
 * 音楽再生を提供するMediaBrowserServiceです
 */
class MusicBrowserService: MediaBrowserServiceCompat() {
    /**
     * Bound to the main looper, so the position loop and its updatePlaybackState calls run on the
     * main thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Kept so onDestroy can cancel the loop; stays null when onCreate returns early.
     */
    private var mObserveSeekRunnable: Runnable? = null
    /**
     * The helpers are lazy and are first built when onCreate touches them; passing this lets them
     * read mSession back from the service.
     */
    val musicResourceService by lazy { MusicResourceService() }
    val musicPlaybackService by lazy { MusicPlaybackService(this) }
    val musicNotificationService by lazy { MusicNotificationService(this) }
    private val mAudioManager by lazy { getSystemService(Context.AUDIO_SERVICE) as AudioManager }

    /**
     * Focus loss goes through the session's own transport controls, so pause and stop reach the
     * playback callback exactly like user commands.
     */
    private val afChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            // 一時待機
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                mSession.controller.transportControls.pause()
            }
            // 停止
            AudioManager.AUDIOFOCUS_LOSS -> {
                mSession.controller.transportControls.stop()
            }
            // 復帰？
            AudioManager.AUDIOFOCUS_GAIN -> {}
        }
    }

    enum class CustomAction {
        SPEED
    }

    /**
     * Assigned at the top of onCreate, before the early-exit check, so it is set even when setup
     * is abandoned.
     */
    lateinit var mSession: MediaSessionCompat

    override fun onCreate() {
        super.onCreate()
        mSession = MediaSessionCompat(baseContext, MusicBrowserService::class.java.simpleName)
        val sessionActivityClass = MusicResourceManager.sessionActivityClass
        // Without an activity class or a token, the error listener is told, the service stops, and
        // no callback, queue, focus or loop is set up.
        if (sessionActivityClass == null || mSession.sessionToken == null) {
            MusicResourceManager.musicServiceListener?.onError()
            stopSelf()
            return
        }
        // コールバック設定
        mSession.setCallback(musicPlaybackService.sessionCallback)
        // プレイヤー表示用Intent
        val sessionActivityIntent = Intent(this, sessionActivityClass).apply {
            // FLAG_ACTIVITY_SINGLE_TOP フラグはプレイヤー画面が開いていれば前面化
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // Request code 100 with FLAG_CANCEL_CURRENT replaces any earlier pending intent with the
        // same code; FLAG_IMMUTABLE is required from Android 12.
        mSession.setSessionActivity(
            PendingIntent.getActivity(
                this,
                100,
                sessionActivityIntent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // After this, metadata and state set on the session reach the notification helper and may
        // repost the notification.
        mSession.controller.registerCallback(musicNotificationService.controllerCallback)
        // キューを設定する
        mSession.setQueue(musicResourceService.queueItems)
        // セッショントークンを設定する
        sessionToken = mSession.sessionToken

        // サービス開始
        startService(Intent(applicationContext, MusicBrowserService::class.java))
        // フォーカス取得
        mAudioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)

        // 500ミリ秒ごとに再生位置をアップデート
        val observeSeekRunnable = object : Runnable {
            // Reschedules itself on every run, playing or not, so it stops only when onDestroy
            // removes it.
            override fun run() {
                if (musicPlaybackService.isPlaying) {
                    updatePlaybackState()
                }
                mHandler.postDelayed(this, 500)
            }
        }
        mHandler.postDelayed(observeSeekRunnable, 500)
        mObserveSeekRunnable = observeSeekRunnable
    }

    /**
     * The loop is removed first so no updatePlaybackState call lands on a released session.
     */
    override fun onDestroy() {
        super.onDestroy()
        mObserveSeekRunnable?.let { mHandler.removeCallbacks(it) }
        musicPlaybackService.release()
        musicNotificationService.release()
        mAudioManager.abandonAudioFocus(afChangeListener)
        mSession.isActive = false
        mSession.release()
    }

    /**
     * Every client gets the same root with no extras, whatever its package or uid.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot {
        return BrowserRoot("root", null)
    }

    override fun onLoadChildren(
        parentMediaId: String,
        result: Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        // Any id other than "root" gets an empty list, not an error.
        if (parentMediaId == "root"){
            result.sendResult(musicResourceService.mediaItems)
        }else{
            result.sendResult(mutableListOf())
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // START_NOT_STICKY: the system does not recreate the service after killing it.
        return START_NOT_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        // Swiping the app's task away ends playback with the service.
        stopSelf()
    }

    /**
     * Maps the player state to a session state, e.g. READY with playWhenReady false gives
     * STATE_PAUSED and IDLE falls to STATE_NONE. The advertised actions are the same five in every
     * state, and position and speed come from the playback helper.
     */
    fun updatePlaybackState() {
        val state = when(musicPlaybackService.playbackState) {
            SimpleExoPlayer.STATE_READY -> {
                if (musicPlaybackService.playWhenReady) {
                    PlaybackStateCompat.STATE_PLAYING
                } else {
                    PlaybackStateCompat.STATE_PAUSED
                }
            }
            SimpleExoPlayer.STATE_BUFFERING -> {
                PlaybackStateCompat.STATE_BUFFERING
            }
            SimpleExoPlayer.STATE_ENDED -> {
                PlaybackStateCompat.STATE_STOPPED
            }
            else -> PlaybackStateCompat.STATE_NONE
        }
        val stateBuilder =
            PlaybackStateCompat.Builder().setActions(
                PlaybackStateCompat.ACTION_STOP or
                    PlaybackStateCompat.ACTION_PLAY or
                    PlaybackStateCompat.ACTION_PAUSE or
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            )
        stateBuilder.setState(state, musicPlaybackService.currentPosition, musicPlaybackService.speed)
        mSession.setPlaybackState(stateBuilder.build())
    }
}
