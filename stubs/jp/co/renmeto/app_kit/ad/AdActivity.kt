/*
 * Stand-in for the outside ad library (not part of this project; no ad SDK, no network): the
 * AppCompatActivity that the app's screens extend.
 */
package jp.co.renmeto.app_kit.ad

import androidx.appcompat.app.AppCompatActivity

open class AdActivity : AppCompatActivity()
