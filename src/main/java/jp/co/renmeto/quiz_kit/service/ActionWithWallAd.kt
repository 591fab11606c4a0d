package jp.co.renmeto.quiz_kit.service

import android.app.Activity

import jp.co.renmeto.app_kit.ad.AdSpot

/**
 * 画面遷移の前に出すウォール広告と、その後の処理の組。
 *
 * 広告は [AdSpot] の代役なので表示するものはなく、 [Executor] は処理をそのまま実行する。
 */
class ActionWithWallAd(val adSpot: AdSpot) {

    /** 出題画面ごとに 1 つ作る実行者 */
    fun createExecutor(): Executor = Executor()

    /**
     * 広告の読み込みと、広告の後の処理の実行を受け持つ。
     */
    class Executor {

        /** 広告が有効なら読み込む。代役の広告には読み込むものがない */
        fun loadAdIfMet(activity: Activity) {
        }

        /** 広告を出す場面で [action] を実行する。広告の代役は何も出さない */
        fun execute(activity: Activity, action: () -> Unit) {
            action()
        }
    }
}
