/*
 * Single shared instance for categories without content; open starts nothing.
 */
package jp.co.renmeto.quiz_kit.study.content.builder

import android.app.Activity

/**
 * 学習コンテンツの無いカテゴリの StudyContentManager。何も開かない。
 */
object NullStudyContentManager : StudyContentManager {

    override fun open(activity: Activity) {
        // noop
    }
}
