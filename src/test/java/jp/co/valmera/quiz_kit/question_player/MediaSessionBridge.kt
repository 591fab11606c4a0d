/*
 * Lets a MediaSessionCompat and its controllers talk to each other inside a Robolectric test by
 * swapping two private framework binders for java.lang.reflect.Proxy objects. The controller-side
 * proxy replaces the binder of the session token and of the session's own controller. It turns
 * transport calls into calls on the session's callback stub, with this process's pid and uid
 * inserted, and forwards every other call to the binder it replaced. The session-side proxy
 * watches setMetadata and pushes the metadata into each listed controller's shadow before it
 * passes the call on.
 */
package jp.co.valmera.quiz_kit.question_player

import android.content.Intent
import android.media.MediaMetadata
import android.media.session.ISession
import android.media.session.ISessionController
import android.media.session.MediaController
import android.media.session.MediaSession
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.view.KeyEvent
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/**
 * Plays the part of Android's media session service, which Robolectric leaves out: transport
 * controls of every controller reach the session's callback, and the session's metadata reaches
 * the controllers that [controllers] names.
 */
object MediaSessionBridge {
    /**
     * Finds only fields declared on cls itself, not inherited ones, and opens them for reflection
     * so that private framework fields can be read and replaced.
     */
    private fun field(cls: Class<*>, name: String) =
        cls.getDeclaredField(name).apply { isAccessible = true }

    /**
     * Only method names in this map take the callback path; each target is resolved at call time
     * by name plus argument count, so overloads of the same name are told apart.
     */
    private val callbackNames = mapOf(
        "play" to "onPlay", "playFromMediaId" to "onPlayFromMediaId", "pause" to "onPause",
        "stop" to "onStop", "next" to "onNext", "previous" to "onPrevious", "seekTo" to "onSeekTo",
        "sendCustomAction" to "onCustomAction")

    fun install(session: MediaSessionCompat, controllers: () -> List<MediaControllerCompat?>) {
        val fwSession = session.mediaSession as MediaSession
        val cbStub = field(MediaSession::class.java, "mCbStub").get(fwSession)!!
        val token = fwSession.sessionToken
        val tokenField = field(MediaSession.Token::class.java, "mBinder")
        val original = tokenField.get(token) as ISessionController
        val pid = android.os.Process.myPid()
        val uid = android.os.Process.myUid()
        val controllerProxy = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ISessionController::class.java)) { _, method, args ->
            val a: Array<Any?> = args ?: arrayOf()
            val target = callbackNames[method.name]
            when {
                target != null -> {
                    // Inserts pid and uid after the first argument: seekTo(x, 1000) becomes
                    // onSeekTo(x, pid, uid, 1000), whose four parameters pick the overload.
                    val params: Array<Any?> = (listOf(a[0], pid, uid) + a.drop(1)).toTypedArray()
                    // first throws NoSuchElementException when the stub has no method of that name
                    // and arity, so a mismatch fails loudly.
                    cbStub.javaClass.methods.first { it.name == target && it.parameterCount == params.size }.invoke(cbStub, *params)
                    null
                }
                method.name == "sendMediaButton" -> {
                    // The second argument is the KeyEvent; it is wrapped in an ACTION_MEDIA_BUTTON
                    // intent, and true is returned to report the button as handled.
                    val intent = Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, a[1] as KeyEvent)
                    cbStub.javaClass.methods.first { it.name == "onMediaButton" && it.parameterCount == 6 }
                        .invoke(cbStub, a[0], pid, uid, intent, 0, null)
                    true
                }
                else -> method.invoke(original, *a)
            }
        } as ISessionController
        // The binder is swapped inside this token object, so code that reads the binder from this
        // token afterwards reaches the proxy.
        tokenField.set(token, controllerProxy)
        val own = session.controller.mediaController as MediaController
        // The session's own controller already holds its binder, so that binder is replaced
        // separately.
        field(MediaController::class.java, "mSessionBinder").set(own, controllerProxy)

        val binderField = field(MediaSession::class.java, "mBinder")
        val originalSession = binderField.get(fwSession) as ISession
        val sessionProxy = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ISession::class.java)) { _, method, args ->
            val a: Array<Any?> = args ?: arrayOf()
            if (method.name == "setMetadata") {
                val metadata = a[0] as MediaMetadata?
                (listOf(session.controller) + controllers()).filterNotNull().forEach {
                    val shadow = shadowOf(it.mediaController as MediaController)
                    // The stored value is set before the change callback fires, so a listener that
                    // reads metadata sees the new value.
                    shadow.setMetadata(metadata)
                    shadow.executeOnMetadataChanged(metadata)
                }
            }
            // Every call, setMetadata included, still reaches the real session so that its own
            // state keeps up.
            method.invoke(originalSession, *a)
        } as ISession
        binderField.set(fwSession, sessionProxy)
    }
}
