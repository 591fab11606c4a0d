package jp.co.renmeto.quiz_kit.util

/**
 * A Runnable that can be called off before it runs. Once cancelled, run does nothing and the
 * cancel listener hears of it once.
 */
class CancelableRunnable(private val action: () -> Unit) : Runnable {

    interface CancelListener {
        fun onCancel()
    }

    var cancelListener: CancelListener? = null

    private var isCancelled = false

    fun cancel() {
        if (isCancelled) return
        isCancelled = true
        cancelListener?.onCancel()
    }

    override fun run() {
        if (!isCancelled) action()
    }
}
