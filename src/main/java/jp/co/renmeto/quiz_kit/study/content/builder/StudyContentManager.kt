package jp.co.renmeto.quiz_kit.study.content.builder

import android.app.Activity

/**
 * 問題カテゴリの学習コンテンツ (解説ページなど)。
 */
interface StudyContentManager {

    /** Opens the study content screen */
    fun open(activity: Activity)
}
