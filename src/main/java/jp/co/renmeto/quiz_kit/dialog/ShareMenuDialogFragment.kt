/*
 * Lists share targets as buttons under an optional notice. A tap records the target and whether it
 * is a text share, then dismisses the dialog. onDismiss reads that record once and hands the
 * target to the matching image or text listener, falling back to the dismiss listener. The notice
 * must be set before the dialog is created, because onCreateDialog reads it only then.
 */
package jp.co.renmeto.quiz_kit.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import jp.co.renmeto.app_kit.ShareType
import jp.co.renmeto.quiz_kit.R

/**
 * シェア先を選ぶメニュー。
 *
 * Twitter / Facebook / LINE / その他 の画像シェアと、その他アプリへのテキストシェアを並べる。
 * 選ばれたシェア先はメニューが閉じた後に一度だけリスナーへ渡す。
 */
class ShareMenuDialogFragment : DialogFragment() {

    private var notificationMessage: String? = null
    private var onShareImageListener: ((ShareType) -> Unit)? = null
    private var onShareTextListener: ((ShareType) -> Unit)? = null
    private var onDismissListener: ((ShareType) -> Unit)? = null

    // The choice waiting for the menu to close, and whether it is a text share.
    private var chosenType: ShareType? = null
    /**
     * Meaningful only while chosenType is set.
     */
    private var chosenText = false

    /** メニューの上に表示するお知らせ */
    fun setNotificationMessage(message: String) {
        notificationMessage = message
    }

    fun setOnShareImageListener(listener: (ShareType) -> Unit) {
        onShareImageListener = listener
    }

    fun setOnShareTextListener(listener: (ShareType) -> Unit) {
        onShareTextListener = listener
    }

    /**
     * Receives the choice when the listener of its kind (image or text) is not set. Closing the
     * menu without a choice calls no listener.
     */
    fun setOnDismissListener(listener: (ShareType) -> Unit) {
        onDismissListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        // This is 16dp in pixels; at density 2.0 it gives 32px, with half of that used above the
        // rows and under the notice.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        layout.setPadding(padding, padding / 2, padding, 0)
        notificationMessage?.let {
            val textView = TextView(context)
            textView.text = it
            textView.setPadding(0, 0, 0, padding / 2)
            layout.addView(textView)
        }
        addRow(layout, R.string.qk_share_menu_twitter, ShareType.Twitter, false)
        addRow(layout, R.string.qk_share_menu_facebook, ShareType.Facebook, false)
        addRow(layout, R.string.qk_share_menu_line, ShareType.Line, false)
        addRow(layout, R.string.qk_share_menu_others, ShareType.Others, false)
        // Uses the same ShareType as the row above; only the isText flag tells the two apart when
        // the listener is picked.
        addRow(layout, R.string.qk_share_menu_text, ShareType.Others, true)
        return AlertDialog.Builder(context)
            .setTitle(R.string.qk_share_menu_title)
            .setView(layout)
            .setNegativeButton(R.string.qk_cancel, null)
            .create()
    }

    private fun addRow(layout: LinearLayout, titleResID: Int, shareType: ShareType, isText: Boolean) {
        val button = Button(layout.context)
        button.setText(titleResID)
        button.setOnClickListener {
            // Recorded before dismiss so that onDismiss can see which row was tapped.
            chosenType = shareType
            chosenText = isText
            dismiss()
        }
        layout.addView(button)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cancel or a tap outside leaves chosenType null, so no listener runs.
        val shareType = chosenType ?: return
        // Cleared before the call so that a later dismiss does not deliver the same choice again.
        chosenType = null
        // The text row with no text listener falls back to onDismissListener; if that is also
        // unset, nothing is called.
        val listener = (if (chosenText) onShareTextListener else onShareImageListener) ?: onDismissListener
        listener?.invoke(shareType)
    }
}
