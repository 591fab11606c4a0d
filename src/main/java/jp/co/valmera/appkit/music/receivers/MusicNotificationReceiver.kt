package jp.co.valmera.appkit.music.receivers

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.KeyEvent
import androidx.media.session.MediaButtonReceiver

/**
 * Receives the music notification's intents: its own CONTENT and DELETE, and the media buttons
 * (play, pause, ...), which it reports to the callback and passes on to MusicBrowserService.
 * The system creates a new instance per broadcast, so the callback is shared by all instances.
 */
class MusicNotificationReceiver : MediaButtonReceiver() {
    enum class Action {
        CONTENT,
        DELETE;

        val intentAction: String get() = "${MusicNotificationReceiver::class.java.name}.$name"
    }

    /**
     * Every method defaults to an empty body.
     */
    abstract class Callback {
        open fun onContent() {}
        open fun onDelete() {}
        open fun onPause() {}
        open fun onPlay() {}
    }

    private var mCallback: Callback? = null

    fun setCallback(callback: Callback) {
        mCallback = callback
        sCallback = callback
    }

    /**
     * Clears the shared callback only if it is still the one this instance set.
     */
    fun removeCallback() {
        if (sCallback === mCallback) sCallback = null
        mCallback = null
    }

    override fun onReceive(context: Context, intent: Intent?) {
        when (intent?.action) {
            Action.CONTENT.intentAction -> sCallback?.onContent()
            Action.DELETE.intentAction -> sCallback?.onDelete()
            Intent.ACTION_MEDIA_BUTTON -> {
                val event: KeyEvent? = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT)
                if (event?.action == KeyEvent.ACTION_DOWN) {
                    when (event.keyCode) {
                        KeyEvent.KEYCODE_MEDIA_PAUSE -> sCallback?.onPause()
                        // NEXT and PREVIOUS play the item they go to, so the player hears them as PLAY
                        KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS -> sCallback?.onPlay()
                    }
                }
                super.onReceive(context, intent)
            }
        }
    }

    companion object {
        private var sCallback: Callback? = null

        /**
         * A broadcast to this receiver carrying [action].
         */
        @JvmStatic
        fun buildMediaButtonPendingIntent(context: Context, action: Action): PendingIntent {
            val intent = Intent(context, MusicNotificationReceiver::class.java).setAction(action.intentAction)
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
            return PendingIntent.getBroadcast(context, action.ordinal, intent, flags or PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }
}
