/*
 * Builds, once at construction, four lists from the music models: ids, browsable items, queue
 * items and metadata, all sharing the same index per track. Lookups find an id's position in
 * mediaIds and use it in the other lists. Queue item ids equal that position.
 */
package jp.co.valmera.appkit.music.services

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat

import jp.co.valmera.appkit.music.managers.MusicResourceManager

class MusicResourceService {

    val mediaIds    = ArrayList<String>()
    val mediaItems  = ArrayList<MediaBrowserCompat.MediaItem>()
    val queueItems  = ArrayList<MediaSessionCompat.QueueItem>()

    private val mMetadata = ArrayList<MediaMetadataCompat>()

    init {
        MusicResourceManager.getMusicModels().forEachIndexed { i, it ->
            mediaIds.add(it.mediaId)
            var builder = MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, it.mediaId)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, it.title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, it.subtitle)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, it.duration)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, it.mediaUri)
                .putLong(MEDIA_RESOURCE_ID, it.mediaResourceId)
            val metadata = builder.build()
            mMetadata.add(metadata)
            mediaItems.add(
                MediaBrowserCompat.MediaItem(
                    metadata.description,
                    MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                ))
            queueItems.add(MediaSessionCompat.QueueItem(metadata.description, i.toLong()))
        }
    }

    fun getMetadata(mediaId: String): MediaMetadataCompat {
        // An unknown id gives -1 and falls back to the first track's metadata. With no models at
        // all, index 0 throws.
        val index = mediaIds.indexOfFirst { it == mediaId }
        return if (index >= 0 && index <= mMetadata.lastIndex) {
            mMetadata[index]
        } else {
            mMetadata[0]
        }
    }

    fun getNextMediaId(mediaId: String): String {
        // With ids [a, b, c], c gives 3 and wraps to a, and an unknown id gives -1 + 1 = 0, which
        // is also a.
        val index = mediaIds.indexOfFirst { it == mediaId } + 1
        return if (index in 0..mediaIds.lastIndex) {
            mediaIds[index]
        } else {
            mediaIds[0]
        }
    }

    fun getPrevMediaId(mediaId: String): String {
        // The first id gives -1 and wraps to the last. An unknown id gives -2, which also lands on
        // the last.
        val index = mediaIds.indexOfFirst { it == mediaId } - 1
        return if (index in 0..mediaIds.lastIndex) {
            mediaIds[index]
        } else {
            mediaIds[mediaIds.lastIndex]
        }
    }

    companion object {
        /**
         * Key for the raw resource id in each metadata bundle. The playback service reads it when
         * the media URI is blank.
         */
        const val MEDIA_RESOURCE_ID   = "MEDIA_RESOURCE_ID"
    }
}
