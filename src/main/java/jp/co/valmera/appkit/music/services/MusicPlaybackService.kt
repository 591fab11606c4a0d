/*
 * Plays one track at a time with an ExoPlayer and turns media session commands into player
 * actions. Playing an id looks up its metadata in the service's resource list and plays a local
 * file path if one is set and exists, or otherwise a raw resource. A missing file makes the player
 * skip on in the direction of the last skip, and mMissingCount stops this once it reaches the
 * number of ids. Player state changes are reported back to the owning service. onStop pauses,
 * releases the notification, deactivates the session and stops the service.
 */
package jp.co.valmera.appkit.music.services

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.exoplayer2.util.Util

import java.io.File

class MusicPlaybackService(
    private val mService: MusicBrowserService
) {

    private var mMediaId      = ""

    /**
     * The player is built on first use by any property or callback, and every state or
     * playWhenReady change asks the service to publish a new playback state.
     */
    private val mExoPlayer: SimpleExoPlayer by lazy {
        SimpleExoPlayer.Builder(mService).build().apply {
            addListener(object : Player.Listener {
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    mService.updatePlaybackState()
                }
            })
        }
    }

    val playbackState: Int
        get() = mExoPlayer.playbackState
    val currentPosition: Long
        get() = mExoPlayer.currentPosition
    /**
     * Only true when the player is ready and set to play, so buffering while playWhenReady is set
     * reads as not playing.
     */
    val isPlaying: Boolean
        get() = mExoPlayer.playbackState == Player.STATE_READY && mExoPlayer.playWhenReady
    val playWhenReady: Boolean
        get() = mExoPlayer.playWhenReady
    val speed: Float
        get() = mExoPlayer.playbackParameters.speed
    /**
     * True means forward. It is set by the skip and queue callbacks and read only when a missing
     * file forces an automatic skip.
     */
    var skipDirection         = true
    /**
     * Tracks skipped in a row for a missing file; once every track has been, the skipping stops.
     */
    private var mMissingCount = 0

    val sessionCallback = object : MediaSessionCompat.Callback() {
        override fun onPlay() {
            mService.mSession.isActive = true
            mExoPlayer.playWhenReady = true
        }
        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            if (mediaId != null) {
                mMediaId = mediaId
                val mediaMetadata = mService.musicResourceService.getMetadata(mMediaId)

                val dataSourceFactory = DefaultDataSourceFactory(
                    mService,
                    Util.getUserAgent(mService, mService.packageName)
                )

                val mediaUri = mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)
                // A non-blank URI is taken as a filesystem path. A blank one falls back to the raw
                // resource id, which is stored as a Long and narrowed to Int.
                val source = if (mediaUri.isNotBlank()) {
                    if (File(mediaUri).exists()) {
                        Uri.parse(mediaUri)
                    } else {
                        null
                    }
                } else {
                    RawResourceDataSource.buildRawResourceUri(mediaMetadata.getLong(MusicResourceService.MEDIA_RESOURCE_ID).toInt())
                }

                if (source != null) {
                    // Resetting on success means a later run of missing files counts from zero
                    // again.
                    mMissingCount = 0
                    val mediaItem    = MediaItem.Builder().setUri(source).build()
                    val mediaSource  = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)

                    mExoPlayer.setMediaSource(mediaSource)
                    mExoPlayer.prepare()
                    mService.mSession.setMetadata(mediaMetadata)
                } else if (++mMissingCount < mService.musicResourceService.mediaIds.size) {
                    if (skipDirection) onSkipToNext() else onSkipToPrevious()
                } else {
                    mMissingCount = 0
                }
            }
        }
        override fun onSkipToQueueItem(queueId: Long) {
            skipDirection = true
            // The queue id is used directly as an index, which matches the resource list assigning
            // each queue item its list position as id.
            onPlayFromMediaId(mService.musicResourceService.mediaIds[queueId.toInt()], null)
        }
        override fun onPause() {
            mExoPlayer.playWhenReady = false
        }
        override fun onCustomAction(action: String?, extras: Bundle?) {
            if (action == MusicBrowserService.CustomAction.SPEED.name) {
                // The new speed is read from the extras under the action name itself, and the
                // current pitch is kept.
                extras?.let { bundle ->
                    mExoPlayer.setPlaybackParameters(PlaybackParameters(bundle.getFloat(action), mExoPlayer.playbackParameters.pitch))
                }
            }
        }
        override fun onSkipToPrevious() {
            skipDirection = false
            onPlayFromMediaId(mService.musicResourceService.getPrevMediaId(mMediaId), null)
            // Calling onPlay after the lookup activates the session and starts playback even if
            // the player was paused. Nested skips each call it again as they return.
            onPlay()
        }
        override fun onSkipToNext() {
            skipDirection = true
            onPlayFromMediaId(mService.musicResourceService.getNextMediaId(mMediaId), null)
            onPlay()
        }
        override fun onSeekTo(pos: Long) {
            mExoPlayer.seekTo(pos)
        }
        override fun onStop() {
            onPause()
            mService.musicNotificationService.release()
            mService.mSession.isActive = false
            mService.stopSelf()
        }
        override fun onSetRepeatMode(repeatMode: Int) {
            mExoPlayer.repeatMode = repeatMode
        }
    }

    fun release() {
        mExoPlayer.stop()
        mExoPlayer.release()
    }
}
