/*
 * Abstract base for quiz screens that sets up a full-screen window with the toolbar as action bar,
 * an optional footer banner ad, style colouring, background music and lifecycle reporting.
 * Subclasses supply layoutResID, setObjectsOnCreate and hasBanner, and may override qkStyle,
 * isPlayMusic, updateControls and onCreateLeftButton. onCreate calls these hooks in a fixed order.
 * onPause stops all music, while onResume may restart the study BGM through updateControls.
 */
package jp.co.renmeto.quiz_kit.activity

import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import jp.co.renmeto.app_kit.ad.AdActivity
import jp.co.renmeto.app_kit.ad.view.AdView
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.style.QKStyle
import jp.co.renmeto.quiz_kit.util.DensityUtil

/**
 * ツールバー・フッターバナー・BGM を扱う共通 Activity。
 */
abstract class CommonActivity : AdActivity() {

    /**
     * Both lookups are lazy and non-null asserted, so they must not be read before setContentView
     * in onCreate.
     */
    protected val toolbar: Toolbar by lazy { findViewById<Toolbar>(R.id.qk_toolbar)!! }
    protected val baseView: LinearLayout by lazy { findViewById<LinearLayout>(R.id.qk_base_linear_layout)!! }

    private val footerView: ViewGroup? by lazy { findViewById<View>(R.id.qk_footer) as ViewGroup }

    protected var adView: AdView? = null
        private set

    /** ポップアップなら true */
    protected val isPopup: Boolean by lazy { PopupActivityHelper.isPopup(intent) }

    private fun setWindowFeature() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    open fun onCreateLeftButton() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    protected abstract fun setObjectsOnCreate()

    protected abstract fun hasBanner(): Boolean

    /** フッターバナーの高さ。バナーが無い場合は 0 */
    val footerBannerHeight: Int by lazy {
        // Evaluated once and cached: reading it before onCreate stores adView fixes the value at
        // dpToPx(0), while after setup a banner of, say, 50 dp gives dpToPx(50).
        if (footerView == null || !hasBanner()) {
            return@lazy 0
        }

        if (AppComponents.adSettings().footerBannerAdSpot.adEnabled) {
            DensityUtil.dpToPx(adView?.footerBannerHeightDp ?: 0)
        } else {
            0
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        volumeControlStream = AudioManager.STREAM_MUSIC

        // Window features are requested here because requestWindowFeature must run before
        // setContentView.
        this.setWindowFeature()
        setContentView(layoutResID)

        setSupportActionBar(toolbar)
        onCreateLeftButton()

        // The footer is hidden when ads are off unless qk_footer_view_force_enabled keeps it; the
        // block below can still hide it later.
        if (!resources.getBoolean(R.bool.qk_ad_enabled) && !resources.getBoolean(R.bool.qk_footer_view_force_enabled)) {
            footerView?.visibility = View.GONE
        }

        // The subclass hook runs after the toolbar and action bar exist, so it can use toolbar and
        // supportActionBar.
        setObjectsOnCreate()

        setQKStyle()

        if (footerView != null) {
            if (hasBanner()) {
                if (AppComponents.adSettings().footerBannerAdSpot.adEnabled) {
                    (footerView as LinearLayout).gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM

                    // The ad view is loaded, added with the spot's footer height converted to
                    // pixels, and stored; the early return skips the final GONE.
                    val adView = AppComponents.adSettings().footerBannerAdSpot.createAdView(this)
                    adView.load(this)
                    footerView?.addView(
                        adView, LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            DensityUtil.dpToPx(adView.footerBannerHeightDp)
                        )
                    )
                    this.adView = adView
                    return
                }
            }
            // Reached when the screen has no banner or the footer ad spot is disabled.
            footerView?.visibility = View.GONE
        }
    }

    /** レイアウトリソースID */
    protected abstract val layoutResID: Int

    /** QKStyle を取得 */
    protected open fun qkStyle(): QKStyle? = null

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        // Stopping all music on every pause pairs with updateControls in onResume, which starts
        // the study BGM again only when isPlayMusic and GR's isSoundOn are both true.
        GR.instance().stopAllMusic()
        QuizApplication.instance().lifecycleTracker().onPause(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        updateControls()
        QuizApplication.instance().lifecycleTracker().onResume(this)
    }

    override fun onStart() {
        super.onStart()
        QuizApplication.instance().lifecycleTracker().onStart(this)
    }

    /** サブ Activity でオーバライドする */
    protected open fun isPlayMusic(): Boolean = true

    /** サブ Activity でオーバライドする */
    open fun updateControls() {
        if (isPlayMusic()) {
            if (GR.instance().isSoundOn) {
                GR.instance().playStudyBGM(applicationContext)
            }
        }
    }

    /**
     * QKStyle を設定する
     */
    fun setQKStyle() {
        val qkStyle = this.qkStyle() ?: return
        supportActionBar?.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(this, qkStyle.primaryColorResID)
            )
        )
    }
}
