/*
 * Lists a category's loaded questions and plays their title sounds in sequence through
 * MusicService. onCreate fills the adapter, and start() turns each question into a MusicModel and
 * connects. Once connected, the first question is prepared and played after 200 ms. Media changes
 * move and center the list selection. isAutoPlay mirrors play or pause and sets the toolbar icon.
 * The service is disconnected on destroy or when the notification is deleted.
 */
package jp.co.valmera.quiz_kit.question_player.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import jp.co.renmeto.quiz_kit.activity.ActivityArgs.CategoryArgs
import jp.co.renmeto.quiz_kit.activity.CommonActivity
import jp.co.renmeto.quiz_kit.model.QuizCategory
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.util.DensityUtil
import jp.co.valmera.appkit.music.models.MusicModel
import jp.co.valmera.appkit.music.services.MusicService
import jp.co.valmera.quiz_kit.question_player.R

class QuestionPlayerActivity : CommonActivity(), MusicService.MusicServiceListener,
    QuestionPlayerCellAdapter.QuestionPlayerCellListener {
    // Lazy
    private val mQuizCategory: QuizCategory by lazy { CategoryArgs.read(intent) }
    private val mToolbar: Toolbar by lazy { this.findViewById<Toolbar>(R.id.qk_toolbar)!! }
    private val mListView: ListView by lazy { this.findViewById<ListView>(R.id.qk_question_player_list)!! }
    private val mAdapter: QuestionPlayerCellAdapter by lazy {
        QuestionPlayerCellAdapter(this, this)
    }

    // Nullable
    private var mMusicService: MusicService? = null

    override val layoutResID = R.layout.qk_question_player

    override fun isPlayMusic() = false

    override fun onConnected() {
        val service = mMusicService ?: return
        // Assumes at least one loaded question; an empty list makes models[0] throw.
        service.prepare(mAdapter.models[0].id)
        service.play(200)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the screen awake while the list plays through.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        this.title = getString(R.string.qk_question_player_kikinagashi)

        mAdapter.models = mQuizCategory.questions.loadedQuestions
        mListView.adapter = mAdapter

        start()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.qk_question_player_menu, menu)
        return true
    }

    override fun onDestroy() {
        mMusicService?.disconnect()
        super.onDestroy()
    }

    override fun onError() {
        AlertDialog.Builder(this)
                .setMessage(R.string.session_token_null)
                .setPositiveButton(jp.co.renmeto.quiz_kit.R.string.qk_ok) { _, _ -> finish() }
                .show()
    }

    override fun onMediaChanged(model: MusicModel) {
        updateList(model)
    }

    override fun onMediaPause() {
        val service = mMusicService ?: return
        service.isAutoPlay = false
        updateTogglePlayPause(service.isAutoPlay)
    }

    override fun onMediaPlay() {
        val service = mMusicService ?: return
        service.isAutoPlay = true
        updateTogglePlayPause(service.isAutoPlay)
    }

    override fun onNotificationContent() {
        val intent = Intent(this, QuestionPlayerActivity::class.java)
        // SINGLE_TOP reuses this activity when it is already on top instead of stacking a new one.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
    }

    override fun onNotificationDelete() {
        mMusicService?.disconnect()
        // Clearing the field stops onDestroy from disconnecting a second time.
        mMusicService = null

        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == R.id.qk_menu_toggle_play_pause) {
            onTogglePlayPause()
        }
        // The toggle is handled here, but the result still comes from super.
        return super.onOptionsItemSelected(item)
    }

    override fun onSelect(position: Int, model: Question) {
        val service = mMusicService ?: return
        // Tapping a row turns auto-play on and restarts playback from that question.
        service.isAutoPlay = true
        replay(model.id)
        updateTogglePlayPause(service.isAutoPlay)
    }

    override fun hasBanner(): Boolean {
        return true
    }

    override fun setObjectsOnCreate() {
    }

    override fun onStateChanged(state: Int, position: Long) {
    }

    private fun onTogglePlayPause() {
        val service = mMusicService ?: return

        // isAutoPlay doubles as the toggle state; resuming restarts the selected question through
        // replay rather than continuing from the paused position.
        if (service.isAutoPlay) {
            service.isAutoPlay = false
            service.pause()
        } else {
            service.isAutoPlay = true
            replay(mAdapter.models[mAdapter.selection].id)
        }

        updateTogglePlayPause(service.isAutoPlay)
    }

    private fun replay(mediaId: String) {
        val service = mMusicService ?: return
        service.prepare(mediaId)
        service.play()
    }

    private fun start() {
        val models = mAdapter.models
                .map {
                    val musicModel = MusicModel()
                    musicModel.mediaId = it.id
                    musicModel.title = it.playerTitle
                    musicModel.subtitle = it.playerSubtitle
                    // Each question's sound resource is resolved here; mediaId reuses the question
                    // id so media changes map back to list rows.
                    musicModel.mediaResourceId = DensityUtil.helper.getResourceId(this, it.playerTitleSoundPath)
                    musicModel
                }

        val service = MusicService(this, models, this)
        // Set before connecting so the first STOPPED state advances to the next question.
        service.isAutoPlay = true
        service.connect()

        mMusicService = service
    }

    private fun updateList(music: MusicModel) {
        // The model comes from the list built in start(), so a matching row is expected.
        val position = mAdapter.models.indexOfFirst { it.id == music.mediaId }
        mAdapter.selection = position

        val selectionCell = mAdapter.selectionCell
        val offset = if (selectionCell != null) {
            val height = mListView.height
            // Centers the selected row: with a list 1000 px high and a cell of 200 px, the offset
            // is 500 − 100 = 400. Without a visible cell, the offset is 0 and the row goes to the
            // top.
            height / 2 - selectionCell.height / 2
        } else 0
        mListView.smoothScrollToPositionFromTop(position, offset)
    }

    private fun updateTogglePlayPause(isAutoPlay: Boolean) {
        // Returns if the menu item does not exist yet, for example before the menu has been
        // inflated.
        val item = mToolbar.menu.findItem(R.id.qk_menu_toggle_play_pause) ?: return
        item.setIcon(if (isAutoPlay) R.drawable.qk_question_player_stop else R.drawable.qk_question_player_play)
    }
}
