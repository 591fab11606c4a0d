/*
 * Settings screen that shows whichever layout resource the launching intent names, defaulting to
 * qk_settings_app, under a toolbar titled with qk_settings. It stands apart from CommonActivity
 * and handles its own window setup, home button and music. The companion functions are the entry
 * points and differ only in the layout they request.
 */
package jp.co.renmeto.quiz_kit.activity

import android.app.Activity
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.view.MenuItem
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.GR

/**
 * 設定画面。
 *
 * 表示するレイアウトは呼び出し元が Intent で指定する。
 */
class SettingsActivity : AppCompatActivity() {

    private fun setWindowFeature() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        volumeControlStream = AudioManager.STREAM_MUSIC

        // Called before setContentView because window features cannot be requested after content
        // is set.
        this.setWindowFeature()

        // Die ID, die der aufrufenden Activity entspricht
        val layoutResID: Int = getIntent().getIntExtra("SettingsActivityLayoutResID", R.layout.qk_settings_app)
        setContentView(layoutResID)

        val toolbar = findViewById<Toolbar>(R.id.qk_toolbar)!!
        setSupportActionBar(toolbar)
        toolbar.title = getString(R.string.qk_settings)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes this screen instead of navigating to a parent.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Music stops on pause and onResume restarts the study BGM, so the BGM resumes each time
        // this screen comes back to the front.
        GR.instance().stopAllMusic()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        GR.instance().playStudyBGM(applicationContext)
    }

    /**
     * 呼び出し元に応じたレイアウトの設定画面を開く。
     */
    companion object {
        fun openSettings(activity: Activity) {
            val intent: Intent = Intent(activity, SettingsActivity::class.java)
            intent.putExtra("SettingsActivityLayoutResID", R.layout.qk_settings_app)
            activity.startActivity(intent)
        }

        fun openSoundSettings(activity: Activity) {
            val intent: Intent = Intent(activity, SettingsActivity::class.java)
            intent.putExtra("SettingsActivityLayoutResID", R.layout.qk_settings_sound)
            activity.startActivity(intent)
        }
    }
}
