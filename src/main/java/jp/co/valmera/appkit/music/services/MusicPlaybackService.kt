package jp.co.valmera.appkit.music.services

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat

import com.google.android.exoplayer2.f2
import com.google.android.exoplayer2.i1
import com.google.android.exoplayer2.q1
import com.google.android.exoplayer2.s1
import com.google.android.exoplayer2.source.h0
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.exoplayer2.upstream.q
import com.google.android.exoplayer2.util.m0

import java.io.File

class MusicPlaybackService(
    private val mService: MusicBrowserService
) {

    /**
     * Empty until a track is played; the resource lookups then resolve "next" to the first id and
     * "previous" to the last.
     */
    private var mMediaId      = ""

    /**
     * Created on first use; every player state change is reported back to the service so the
     * session state stays current.
     */
    private val mExoPlayer: f2 by lazy {
        f2.b_2(mService).x().apply {
            B(object : s1.e {
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    mService.updatePlaybackState()
                }
            })
        }
    }

    val playbackState: Int
        get() = mExoPlayer.c()
    val currentPosition: Long
        get() = mExoPlayer.currentPosition
    // Playback state 3 is the player's "ready" state
    val isPlaying: Boolean
        get() = mExoPlayer.c() == 3 && mExoPlayer.l()
    val playWhenReady: Boolean
        get() = mExoPlayer.l()
    val speed: Float
        get() = mExoPlayer.e().c
    /**
     * Direction of the last skip or queue jump; a track whose file is missing is skipped the same
     * way.
     */
    var skipDirection         = true

    val sessionCallback = object : MediaSessionCompat.b_2() {
        override fun onPlay() {
            mService.mSession.g(true)
            mExoPlayer.z(true)
        }
        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            if (mediaId != null) {
                mMediaId = mediaId
                val mediaMetadata = mService.musicResourceManager.getMetadata(mMediaId)

                val dataSourceFactory = q(
                    mService,
                    m0.a0(mService, mService.packageName)
                )

                val mediaUri = mediaMetadata.k(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)
                // A non-blank URI is a file path, used only if that file exists; a blank URI means
                // the track comes from a raw resource.
                val source = if (mediaUri.isNotBlank()) {
                    if (File(mediaUri).exists()) {
                        Uri.parse(mediaUri)
                    } else {
                        null
                    }
                } else {
                    val source = mediaMetadata.i(MusicResourceService.MEDIA_RESOURCE_ID).toInt()
                    RawResourceDataSource.buildRawResourceUri(source)
                }

                if (source != null) {
                    val mediaItem    = i1.c_2().e(source).a()
                    val mediaSource  = h0.b_2(dataSourceFactory).a(mediaItem)

                    mExoPlayer.W0(mediaSource)
                    mExoPlayer.d()
                    mService.mSession.j(mediaMetadata)
                } else {
                    // Keep moving in the user's direction, so skipping back past a missing file
                    // does not bounce forward again.
                    if (skipDirection) onSkipToNext() else onSkipToPrevious()
                }
            }
        }
        override fun onSkipToQueueItem(queueId: Long) {
            // Queue ids equal list indices, so the id indexes mediaIds directly; a jump counts as
            // a forward skip.
            skipDirection = true
            onPlayFromMediaId(mService.musicResourceManager.mediaIds[queueId.toInt()], null)
        }
        override fun onPause() {
            mExoPlayer.z(false)
        }
        override fun onCustomAction(action: String?, extras: Bundle?) {
            if (action == MusicBrowserService.CustomAction.SPEED.name) {
                // The rate is read from extras under the action's own name; the second parameter
                // keeps its current value.
                extras?.let { bundle ->
                    mExoPlayer.Y0(q1(bundle.getFloat(action), mExoPlayer.e().d))
                }
            }
        }
        override fun onSkipToPrevious() {
            skipDirection = false
            onPlayFromMediaId(mService.musicResourceManager.getPrevMediaId(mMediaId), null)
            // onPlayFromMediaId never calls onPlay itself, so playback is started here.
            onPlay()
        }
        override fun onSkipToNext() {
            skipDirection = true
            onPlayFromMediaId(mService.musicResourceManager.getNextMediaId(mMediaId), null)
            onPlay()
        }
        override fun onSeekTo(pos: Long) {
            mExoPlayer.T(pos)
        }
        override fun onStop() {
            onPause()
            mService.musicNotificationService.release()
            mService.mSession.g(false)
            mService.stopSelf()
        }
        override fun onSetRepeatMode(repeatMode: Int) {
            mExoPlayer.j(repeatMode)
        }
    }

    fun release() {
        mExoPlayer.U()
        mExoPlayer.N0()
    }
}
