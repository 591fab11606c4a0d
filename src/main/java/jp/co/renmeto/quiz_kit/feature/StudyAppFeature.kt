/*
 * Reads from resources whether the study app entry cell is turned on.
 */
package jp.co.renmeto.quiz_kit.feature

import android.content.Context
import jp.co.renmeto.quiz_kit.R

/**
 * 学習アプリ (練習) への入口のセル。
 */
object StudyAppFeature {

    fun isAvailable(context: Context): Boolean = context.resources.getBoolean(R.bool.qk_feature_study_app_enabled)
}
