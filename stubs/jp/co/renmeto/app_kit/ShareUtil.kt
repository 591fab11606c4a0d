/*
 * Stand-in for the outside app_kit library (not part of this project): shares text, or text with an
 * image, through an ACTION_SEND chooser. The image is written to the app's cache and sent as a URI.
 */
package jp.co.renmeto.app_kit

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import java.io.File

object ShareUtil {

    fun share(activity: Activity, shareType: ShareType, title: String, message: String, url: String?) {
        val text = if (url == null) message else "$message $url"
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(intent, title))
    }

    fun shareWithImage(activity: Activity, shareType: ShareType, title: String, message: String, image: Bitmap) {
        val file = File(activity.cacheDir, "share_image.png")
        file.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = Intent(Intent.ACTION_SEND)
            .setType("image/png")
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, message)
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, title))
    }
}
