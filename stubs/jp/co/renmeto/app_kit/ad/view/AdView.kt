/*
 * Stand-in for the outside ad library (not part of this project; no ad SDK, no network): a plain
 * placeholder view where a banner would be. load only shows the spot's name.
 */
package jp.co.renmeto.app_kit.ad.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

class AdView(context: Context, private val spotName: String) : TextView(context) {

    val footerBannerHeightDp: Int = 50

    init {
        gravity = Gravity.CENTER
        setBackgroundColor(Color.LTGRAY)
        setTextColor(Color.BLACK)
    }

    fun load(context: Context) {
        text = spotName
    }
}
