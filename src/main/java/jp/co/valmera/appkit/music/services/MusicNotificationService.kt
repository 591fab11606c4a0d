/*
 * Keeps one media-style notification in step with the browser service's session.
 * controllerCallback hears metadata and playback-state changes, asks createNotification for a
 * fresh notification and posts it under one fixed id. createNotification reads title, state and
 * media id from the session controller and skips rebuilding when neither state nor id changed
 * since the last post. Building an instance clears the app's notifications, and release or session
 * destruction removes the posted one.
 */
package jp.co.valmera.appkit.music.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.media.session.MediaButtonReceiver
import jp.co.valmera.appkit.music.R
import jp.co.valmera.appkit.music.managers.MusicResourceManager
import jp.co.valmera.appkit.music.receivers.MusicNotificationReceiver

/**
 * バックグランド再生用に通知を管理します
 */
class MusicNotificationService(private val mService: MusicBrowserService) {
    companion object {
        /**
         * A single id means each post replaces the previous notification.
         */
        private const val NOTIFICATION_ID = 1
    }
    /**
     * mState and mMediaId hold the last posted pair and are updated only when a notification is
     * actually built.
     */
    private var mState: Int = PlaybackStateCompat.STATE_NONE
    private var mMediaId: String? = null
    /**
     * Read once at construction; with no activity class configured every notification uses the
     * channel "NONE".
     */
    private val mChannelId = MusicResourceManager.sessionActivityClass?.name ?: "NONE"
    private val mNotificationManager by lazy {
        mService.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }
    /**
     * A null from createNotification posts nothing, so the notification already shown stays as it
     * was.
     */
    val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onMetadataChanged(
            metadata: MediaMetadataCompat?
        ) {
            val notification = createNotification()
            if (notification != null) {
                mNotificationManager.notify(NOTIFICATION_ID, notification)
            }
        }
        override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
            val notification = createNotification()
            if (notification != null) {
                mNotificationManager.notify(NOTIFICATION_ID, notification)
            }
        }
        // When the session goes away its notification is removed too.
        override fun onSessionDestroyed() {
            super.onSessionDestroyed()
            release()
        }
    }

    /**
     * Each action and pending intent is built once on first use and reused by every later
     * notification; the MediaButtonReceiver intents carry the given playback action as a media
     * button event.
     */
    private val mPrevAction by lazy { NotificationCompat.Action(R.drawable.exo_controls_previous, "PREVIOUS", MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)) }
    private val mPauseAction by lazy { NotificationCompat.Action(R.drawable.exo_controls_pause, "PAUSE", MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_PAUSE)) }
    private val mPlayAction by lazy { NotificationCompat.Action(R.drawable.exo_controls_play, "PLAY", MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_PLAY)) }
    private val mNextAction by lazy { NotificationCompat.Action(R.drawable.exo_controls_next, "NEXT", MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_SKIP_TO_NEXT)) }
    private val mDeleteAction by lazy { NotificationCompat.Action(R.drawable.baseline_clear_white, "DELETE", mDeleteIntent) }
    private val mDeleteIntent by lazy { MusicNotificationReceiver.buildMediaButtonPendingIntent(mService, MusicNotificationReceiver.Action.DELETE) }
    private val mContentIntent by lazy { MusicNotificationReceiver.buildMediaButtonPendingIntent(mService, MusicNotificationReceiver.Action.CONTENT) }

    /**
     * Cancels every notification of the app, not just NOTIFICATION_ID, so leftovers from an
     * earlier run disappear.
     */
    init {
        mNotificationManager.cancelAll()
    }

    /**
     * Only creates the channel when it is absent, so calling this before each build is cheap; low
     * importance means the channel makes no sound.
     */
    private fun createNotificationChannel() {
        val channel = mNotificationManager.getNotificationChannel(mChannelId)
        if (channel == null) {
            mNotificationManager.createNotificationChannel(
                NotificationChannel(
                    mChannelId,
                    "バックグラウンド再生",
                    NotificationManager.IMPORTANCE_LOW
                )
            )
        }
    }

    /**
     * Returns null when the session is inactive, has no metadata, or the state and media id match
     * the last post.
     */
    fun createNotification(): Notification? {
        val mediaSession = mService.mSession
        if (!mediaSession.isActive){
            return null
        }
        val mediaController = mediaSession.controller
        val metadata = mediaController.metadata ?: return null
        val state = mediaController.playbackState.state
        val mediaId = metadata.description.mediaId
        // Rebuilds only when the state number or the item changes. mState starts at STATE_NONE,
        // so a first NONE state posts nothing.
        if (state == mState && mediaId == mMediaId) {
            return null
        }
        mState = state
        mMediaId = mediaId
        // Notification channels exist only from API 26, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }
        val desc = metadata.description
        val builder = NotificationCompat.Builder(mService,
            mChannelId
        )
        builder.setContentTitle(desc.title)
        builder.setSmallIcon(R.drawable.ic_notification)
        builder.setDeleteIntent(mDeleteIntent)
        builder.setContentIntent(mContentIntent)
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        // Compact view shows action index 1, which is the pause or play button, because the
        // previous action is always added first at index 0.
        builder.setStyle(
            androidx.media.app.NotificationCompat.MediaStyle()
                .setMediaSession(mediaSession.sessionToken)
                .setShowActionsInCompactView(1)
        )
        builder.setColor(Color.BLACK)
        // 優先順位に追加する
        builder.addAction(mPrevAction)
        // PLAYING, BUFFERING and STOPPED get a pause button; any other state, e.g. STATE_PAUSED
        // from updatePlaybackState, gets play.
        when (mState) {
            PlaybackStateCompat.STATE_STOPPED,
            PlaybackStateCompat.STATE_PLAYING,
            PlaybackStateCompat.STATE_BUFFERING -> {
                builder.addAction(mPauseAction)
            }
            else -> {
                builder.addAction(mPlayAction)
            }
        }
        builder.addAction(mNextAction)
        return builder.build()
    }
    /**
     * Cancels only NOTIFICATION_ID and leaves the stored state, so an unchanged state and item
     * later still builds nothing.
     */
    fun release() {
        mNotificationManager.cancel(NOTIFICATION_ID)
    }
}
