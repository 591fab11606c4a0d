/*
 * Stand-in for the outside ad library (not part of this project; no ad SDK, no network): a named
 * place for an ad, switched on or off, that makes the placeholder AdView.
 */
package jp.co.renmeto.app_kit.ad

import android.content.Context
import jp.co.renmeto.app_kit.ad.view.AdView

class AdSpot(val name: String, val adEnabled: Boolean) {

    fun createAdView(context: Context): AdView = AdView(context, name)
}
