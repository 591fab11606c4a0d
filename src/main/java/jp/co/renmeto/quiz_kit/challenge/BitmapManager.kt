package jp.co.renmeto.quiz_kit.challenge

/**
 * 問題の表示に使う Bitmap を問題の切り替え時に解放する。
 * 今の出題の部品は Bitmap を持たないので、解放するものは無い。
 */
object BitmapManager {

    fun recycle() {
    }
}
