/*
 * Reads from resources whether the main promo cell is turned on.
 */
package jp.co.renmeto.quiz_kit.feature

import android.content.Context
import jp.co.renmeto.quiz_kit.R

/**
 * 問題一覧の大問 (daimon) の案内セル。
 */
object MainPromoFeature {

    fun isEnabled(context: Context): Boolean = context.resources.getBoolean(R.bool.qk_feature_main_promo_enabled)
}
