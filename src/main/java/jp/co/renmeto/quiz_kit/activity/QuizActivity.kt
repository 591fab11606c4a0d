package jp.co.renmeto.quiz_kit.activity

/**
 * クイズアプリの画面の基底クラス。
 *
 * isRootActivity, isTopLevel and isNoStudySubject all say that this screen is the app's root;
 * each one follows the one before it, so a screen overrides whichever fits it.
 */
abstract class QuizActivity : CommonActivity() {

    open fun isRootActivity(): Boolean = false

    protected open fun isTopLevel(): Boolean = isRootActivity()

    open fun isNoStudySubject(): Boolean = isTopLevel()
}
