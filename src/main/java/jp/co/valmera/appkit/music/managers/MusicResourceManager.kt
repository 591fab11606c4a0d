package jp.co.valmera.appkit.music.managers

import android.app.Activity
import jp.co.valmera.appkit.music.models.MusicModel
import jp.co.valmera.appkit.music.services.MusicService

/**
 * Hands what MusicService was given to MusicBrowserService, which the system creates on its own.
 */
object MusicResourceManager {
    private var mSessionActivityClass: Class<out Activity>? = null
    private var mMusicServiceListener: MusicService.MusicServiceListener? = null
    private var mMusicModels: List<MusicModel> = listOf()

    /**
     * The activity the session (and its notification) opens. Null until MusicService sets it.
     */
    val sessionActivityClass: Class<out Activity>? get() = mSessionActivityClass

    val musicServiceListener: MusicService.MusicServiceListener? get() = mMusicServiceListener

    fun getMusicModels(): List<MusicModel> = mMusicModels

    fun setSessionActivityClass(activityClass: Class<out Activity>) {
        mSessionActivityClass = activityClass
    }

    fun setMusicModels(models: List<MusicModel>) {
        mMusicModels = models.toList()
    }

    fun setMusicServiceListener(listener: MusicService.MusicServiceListener) {
        mMusicServiceListener = listener
    }
}
