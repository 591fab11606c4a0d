package jp.co.renmeto.quiz_kit.model

import android.content.Context
import android.content.SharedPreferences
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.SoundPool
import androidx.preference.PreferenceManager

import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R

/**
 * The app's sounds: the study BGM (MediaPlayer, looping), one-shot sounds (MediaPlayer) and short
 * effects (SoundPool, [oggSoundPlayer]). Everything obeys the sound settings, which the settings
 * screen's switches write to the default SharedPreferences under [PREF_SOUND_ON] and [PREF_BGM_ON].
 */
class GR private constructor(private val appContext: Context) {
    companion object {
        /** Switch for every sound; on by default */
        const val PREF_SOUND_ON = "qk_settings_sound_on"

        /** Switch for the study BGM; on by default */
        const val PREF_BGM_ON = "qk_settings_bgm_on"

        private const val VOLUME_BGM = 0.5f

        private var sharedInstance: GR? = null

        @JvmStatic
        fun instance(): GR = sharedInstance ?: GR(QuizApplication.instance().applicationContext).also { sharedInstance = it }

        /** The player of sound effects; stopSounds on it silences every effect that is playing. */
        @JvmStatic
        fun soundPlayer(): GR = instance()
    }

    private val prefs: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(QuizApplication.instance())

    val isSoundOn: Boolean
        get() = prefs.getBoolean(PREF_SOUND_ON, true)

    val isBGMOn: Boolean
        get() = prefs.getBoolean(PREF_BGM_ON, true)

    /** Volume of sound effects, 0..1 */
    val volumeSE: Float = 1.0f

    val oggSoundPlayer = OggSoundPlayer()

    private var bgmPlayer: MediaPlayer? = null
    private val soundPlayers = mutableListOf<MediaPlayer>()

    /**
     * Starts the looping study BGM unless it is already playing or the settings turn it off.
     */
    fun playStudyBGM(context: Context) {
        if (!isSoundOn || !isBGMOn || bgmPlayer != null) return
        // create gives null when the resource cannot be played; there is then no BGM.
        val player = MediaPlayer.create(context.applicationContext, R.raw.qk_study_bgm) ?: return
        player.isLooping = true
        player.setVolume(VOLUME_BGM, VOLUME_BGM)
        player.start()
        bgmPlayer = player
    }

    fun stopBGM() {
        bgmPlayer?.let {
            it.stop()
            it.release()
        }
        bgmPlayer = null
    }

    /**
     * Plays a raw sound once at volume. A resource id of 0 or sound off plays nothing.
     */
    fun play(context: Context, resId: Int, volume: Float) {
        if (resId == 0 || !isSoundOn) return
        val player = MediaPlayer.create(context.applicationContext, resId) ?: return
        player.setVolume(volume, volume)
        player.setOnCompletionListener {
            soundPlayers.remove(it)
            it.release()
        }
        soundPlayers.add(player)
        player.start()
    }

    /** Stops the one-shot sounds and the effects. */
    fun stopSounds() {
        soundPlayers.forEach {
            it.stop()
            it.release()
        }
        soundPlayers.clear()
        oggSoundPlayer.stopSounds()
    }

    /** Stops the BGM and every sound. */
    fun stopAllMusic() {
        stopBGM()
        stopSounds()
    }

    /**
     * Short effects through a SoundPool. A sound is loaded on its first play (or ahead with
     * addSounds) and plays once loading completes.
     */
    inner class OggSoundPlayer {
        private val soundPool: SoundPool = SoundPool.Builder()
            .setMaxStreams(4)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            .build()

        /** resource id → sample id */
        private val sampleIds = HashMap<Int, Int>()
        private val loadedSampleIds = HashSet<Int>()
        private val pendingSampleIds = HashSet<Int>()
        private val streamIds = mutableListOf<Int>()

        init {
            soundPool.setOnLoadCompleteListener { _, sampleId, status ->
                if (status != 0) return@setOnLoadCompleteListener
                loadedSampleIds.add(sampleId)
                if (pendingSampleIds.remove(sampleId)) playSample(sampleId)
            }
        }

        fun addSounds(context: Context, resIds: IntArray) {
            resIds.forEach { load(context, it) }
        }

        /** Plays the effect; nothing when sound is off or resId is 0. */
        fun play(resId: Int) {
            if (resId == 0 || !isSoundOn) return
            val sampleId = load(appContext, resId)
            if (sampleId in loadedSampleIds) playSample(sampleId) else pendingSampleIds.add(sampleId)
        }

        fun stopSounds() {
            streamIds.forEach { soundPool.stop(it) }
            streamIds.clear()
            pendingSampleIds.clear()
        }

        private fun load(context: Context, resId: Int): Int =
            sampleIds.getOrPut(resId) { soundPool.load(context.applicationContext, resId, 1) }

        private fun playSample(sampleId: Int) {
            val streamId = soundPool.play(sampleId, volumeSE, volumeSE, 1, 0, 1.0f)
            if (streamId != 0) streamIds.add(streamId)
        }
    }
}
