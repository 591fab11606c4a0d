/*
 * Connects an activity to MusicBrowserService through a MediaBrowserCompat and relays commands and
 * playback events between them. The constructor hands the activity class, models and listener to
 * MusicResourceManager, wires the notification receiver and builds the browser. connect() must
 * then be called; every command method returns silently until onConnected creates mController.
 * Controller callbacks map the current media ID back to a supplied model and filter playback
 * states before calling the listener, and with isAutoPlay set a STOPPED state advances to the next
 * track. disconnect() cancels any pending delayed play, drops the notification callback, stops
 * playback and unregisters before closing the browser.
 */
package jp.co.valmera.appkit.music.services

import android.app.Activity
import android.content.ComponentName
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import jp.co.valmera.appkit.music.managers.MusicResourceManager
import jp.co.valmera.appkit.music.models.MusicModel
import jp.co.valmera.appkit.music.receivers.MusicNotificationReceiver

public class MusicService(private val mActivity: Activity,
                          private val mModels: List<MusicModel>,
                          private val mListener: MusicServiceListener) {

    // Nullable
    private var mBrowser: MediaBrowserCompat? = null
    private var mController: MediaControllerCompat? = null

    private val mPlayHandler = Handler(Looper.getMainLooper())
    /**
     * One shared runnable instance, so removeCallbacks in disconnect cancels any play still
     * waiting from play(delayMillis).
     */
    private val mPlayRunnable: Runnable by lazy {
        Runnable { playRunnable() }
    }
    private val mNotificationReceiver: MusicNotificationReceiver

    var isAutoPlay = false

    private fun playRunnable() {
        val control = mController?.transportControls ?: return

        control.play()
    }

    /**
     * The session is usable only after connectionCallback.onConnected runs, not when this returns.
     */
    fun connect(): Unit? {
        return mBrowser?.connect()
    }

    fun disconnect() {
        // ハンドラを終了
        mPlayHandler.removeCallbacks(mPlayRunnable)

        // 通知の削除イベントを終了
        mNotificationReceiver.removeCallback()

        // 再生を停止
        mController?.transportControls?.stop()
        mController?.unregisterCallback(controllerCallback)

        // ブラウザを切断
        mBrowser?.disconnect()
    }

    /**
     * @return 状態を返す。
     * @see PlaybackStateCompat
     */
    fun getState(): Int {
        // Returns STATE_NONE before connection or while the session has no playback state.
        val compat = mController?.playbackState ?: return PlaybackStateCompat.STATE_NONE

        return compat.state
    }

    /**
     * 一時停止する。
     */
    fun pause() {
        val control = mController?.transportControls ?: return

        control.pause()
    }

    /**
     * 再生する。
     *
     * [delayMillis]ミリ秒だけ遅延可能
     */
    fun play(delayMillis: Long = 0) {
        // Runs play() on the main thread after the delay; play(200) fires 200 ms later and does
        // nothing if no controller exists by then. Handler queues each post, so two calls before
        // it runs play twice.
        mPlayHandler.postDelayed(mPlayRunnable, delayMillis)
    }

    /**
     * 指定したMediaIdの再生を準備する。
     */
    fun prepare(mediaId: String) {
        val control = mController?.transportControls ?: return

        // Sends playFromMediaId with no extras; the ID should match a model's mediaId so
        // onMetadataChanged can report it.
        control.playFromMediaId(mediaId, null)
    }

    /**
     * リピートするか？
     */
    fun setRepeatMode(repeat: Boolean) {
        val control = mController?.transportControls ?: return

        // REPEAT_MODE_ONE loops the current item; false turns repeat off entirely.
        val mode = if (repeat) PlaybackStateCompat.REPEAT_MODE_ONE else PlaybackStateCompat.REPEAT_MODE_NONE
        control.setRepeatMode(mode)
    }

    /**
     * 現在位置を変更する。
     */
    fun setSeek(pos: Long) {
        val control = mController?.transportControls ?: return

        control.seekTo(pos)
    }

    /**
     * 再生速度を設定する
     */
    fun setSpeed(speed: Float) {
        val bundle = Bundle()
        // The speed travels in a bundle keyed by the same SPEED name that is sent as the action
        // name.
        bundle.putFloat(MusicBrowserService.CustomAction.SPEED.name, speed)

        val control = mController?.transportControls ?: return

        control.sendCustomAction(MusicBrowserService.CustomAction.SPEED.name, bundle)
    }

    /**
     * 次の曲を選択する。
     */
    fun skipToNext() {
        val control = mController?.transportControls ?: return

        control.skipToNext()
    }

    /**
     * 現在の曲を停止する。
     */
    fun stop() {
        val control = mController?.transportControls ?: return

        control.stop()
    }

    /**
     * Reads metadata from the controller rather than the argument; if the media ID matches no
     * model, the listener is not called.
     */
    private val controllerCallback: MediaControllerCompat.Callback = object : MediaControllerCompat.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            val controller = mController ?: return
            val mediaMetadataCompat = controller.metadata ?: return
            val descriptionCompat = mediaMetadataCompat.description ?: return
            val mediaId = descriptionCompat.mediaId ?: return
            val model = mModels.firstOrNull { it.mediaId == mediaId } ?: return

            mListener.onMediaChanged(model)
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            state ?: return

            // STOPPED with isAutoPlay skips ahead and stays silent; PAUSED at position 0 is hidden
            // while PAUSED at 1500 is reported; BUFFERING is never reported.
            val isEnabledListener = when (state.state) {
                PlaybackStateCompat.STATE_STOPPED -> {
                    // 自動再生の場合は、次の曲を呼ぶ。また、リスナーは呼ばない
                    if (isAutoPlay) {
                        skipToNext()
                        false
                    } else {
                        true
                    }
                }
                // 一時停止は位置が0でない場合のみ通知する
                PlaybackStateCompat.STATE_PAUSED -> state.position.toInt() != 0
                PlaybackStateCompat.STATE_BUFFERING -> false
                else -> true
            }

            if (isEnabledListener) mListener.onStateChanged(state.state, state.position)
        }
    }

    private val connectionCallback: MediaBrowserCompat.ConnectionCallback = object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            val browser = mBrowser ?: return

            try {
                // Any exception while creating or registering the controller goes to onError and
                // leaves mController null, so commands stay no-ops.
                val controller = MediaControllerCompat(mActivity, browser.sessionToken)
                controller.registerCallback(controllerCallback)
                mController = controller

                mListener.onConnected()
            } catch (e: Exception) {
                mListener.onError()
            }
        }
    }

    private val notificationCallback: MusicNotificationReceiver.Callback = object : MusicNotificationReceiver.Callback() {
        override fun onContent() {
            mListener.onNotificationContent()
        }

        override fun onDelete() {
            mListener.onNotificationDelete()
        }

        override fun onPause() {
            mListener.onMediaPause()
        }

        override fun onPlay() {
            mListener.onMediaPlay()
        }
    }

    /**
     * Property initializers and init run in declaration order, so notificationCallback and
     * connectionCallback must stay declared above this block or null would be passed in.
     */
    init {
        MusicResourceManager.setSessionActivityClass(mActivity.javaClass)
        MusicResourceManager.setMusicModels(mModels)
        MusicResourceManager.setMusicServiceListener(mListener)

        mNotificationReceiver = MusicNotificationReceiver()
        mNotificationReceiver.setCallback(notificationCallback)

        mBrowser = MediaBrowserCompat(mActivity,
                ComponentName(mActivity, MusicBrowserService::class.java),
                connectionCallback, null)
    }

    /**
     * onConnected, onMediaChanged and onStateChanged must be implemented; the other methods
     * default to doing nothing.
     */
    interface MusicServiceListener {
        fun onConnected()
        fun onError() {}
        fun onMediaChanged(model: MusicModel)
        fun onMediaPause() {}
        fun onMediaPlay() {}
        fun onNotificationContent() {}
        fun onNotificationDelete() {}
        fun onStateChanged(state: Int, position: Long)
    }
}
