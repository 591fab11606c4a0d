package jp.co.renmeto.quiz_kit.challenge

import android.graphics.Bitmap

/**
 * 問題の表示に使う Bitmap を保持し、問題の切り替え時にまとめて解放する。
 */
object BitmapManager {

    private val bitmaps: MutableList<Bitmap> = ArrayList()

    /** 保持している Bitmap をすべて解放する */
    @Synchronized
    fun recycle() {
        for (bitmap in bitmaps) {
            if (!bitmap.isRecycled) bitmap.recycle()
        }
        bitmaps.clear()
    }
}
