/*
 * Wraps one options-menu item for the challenge bar. It keeps the bound MenuItem, a title resource
 * and a click lambda, and the title and lambda may be set before or after binding.
 */
package jp.co.renmeto.quiz_kit.challenge

import android.view.MenuItem

/**
 * 出題中のナビゲーションバーに置くボタン。 [NavigationBarManager] がメニュー項目に結び付ける。
 */
open class QuestionBarButtonItem {

    private var menuItem: MenuItem? = null
    private var titleResID: Int = 0
    private var onItemClickListener: (() -> Boolean)? = null

    /** メニュー項目 [menuItem] を設定する。サブクラスはタイトルとリスナーを設定する */
    open fun setupMenuItem(challengeActivity: ChallengeActivity, menuItem: MenuItem) {
        this.menuItem = menuItem
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        // A title set before binding is applied here; 0 means none.
        if (titleResID != 0) menuItem.setTitle(titleResID)
    }

    fun setTitleResID(titleResID: Int) {
        this.titleResID = titleResID
        // After binding, the live item changes at once. Before binding the value is only stored.
        menuItem?.setTitle(titleResID)
    }

    /** タップ時の処理。戻り値は onOptionsItemSelected の戻り値になる */
    fun setOnItemClickListener(listener: () -> Boolean) {
        onItemClickListener = listener
    }

    /** タップされた。リスナーが無ければ false */
    fun onItemClick(): Boolean = onItemClickListener?.invoke() ?: false
}
