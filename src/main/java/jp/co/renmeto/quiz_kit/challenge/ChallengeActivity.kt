/*
 * An abstract quiz Activity that runs one challenge question by question, and subclasses supply
 * the challenge, the ready screen, the content view and how choices are recorded. onCreate reads
 * the builder taken from the challenge's quiz category right after super.onCreate, so
 * setObjectsOnCreate must already have assigned challenge and builder by then. The builder then
 * creates the view holders, the timer, the music player and the instruction presenter, and the
 * first global layout calls prepareChallenge. Answers pass through answerQuestion or
 * onUserChoicesSelected, which check the shared answerable flag, stop the timer, record the
 * choices and show the per-question result. advanceQuestion moves to the next question or finishes
 * the challenge, and onChallengeCompleted adds a tagged result view that showResultView reveals
 * after a delay. The paused and pendingStartQuestion flags decide what onResume restarts.
 */
package jp.co.renmeto.quiz_kit.challenge

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import java.io.IOException
import java.util.ArrayList

import jp.co.renmeto.app_kit.ad.view.AdView
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.activity.CommonActivity
import jp.co.renmeto.quiz_kit.challenge.builder.ChallengeActivityBuilderInterface
import jp.co.renmeto.quiz_kit.challenge.instruction.InstructionPresenter
import jp.co.renmeto.quiz_kit.challenge.instruction.InstructionPresenterFactory
import jp.co.renmeto.quiz_kit.challenge.result.ChallengeResultViewHolder
import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.QuizNavigation
import jp.co.renmeto.quiz_kit.text.WordTokenizer
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.model.challenge.Challenge
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserChoice
import jp.co.renmeto.quiz_kit.service.ActionWithWallAd
import jp.co.renmeto.quiz_kit.service.ChallengeService
import jp.co.renmeto.quiz_kit.style.QKStyle
import jp.co.renmeto.quiz_kit.util.CancelableRunnable
import jp.co.renmeto.quiz_kit.util.HelpDialogPrefs

/**
 * 出題 UI を収めた Activity 。
 */
abstract class ChallengeActivity : CommonActivity(),
    QuestionTimerInterface.QuestionTimerDelegateInterface,
    QuestionResultViewHolder.QuestionResultListener,
    ChallengeReadyViewHolder.ChallengeReadyListener {

    /** 次へ進むときのウォール広告 */
    val nextWallExecutor: ActionWithWallAd.Executor =
        AppComponents.adSettings().nextWallAction.createExecutor()

    /** リトライ時のウォール広告 */
    val retryWallExecutor: ActionWithWallAd.Executor =
        AppComponents.adSettings().retryWallAction.createExecutor()

    /**
     * 出題サービス。 [applyChallenge] で設定される。
     */
    lateinit var challengeService: ChallengeService

    /**
     * 出題。 [applyChallenge] で設定される。
     */
    lateinit var challenge: Challenge

    /** 出題製品固有の Builder 。 [setObjectsOnCreate] で設定される */
    lateinit var builder : ChallengeActivityBuilderInterface

    /** ナビゲーションバーの UI 。 [onCreate] で設定される */
    lateinit var navigationBarManager: NavigationBarManager

    /**
     * Challenge Activity のルート View 。
     * - [onCreate] 内で [findViewById] を使用して取得。
     */
    lateinit var view: ViewGroup

    /** 広告。 [buildView] で設定される。 */
    var challengeAdView: AdView? = null

    /** 出題コンテンツView用の ViewHolderへのインターフェイス。 [buildView] で設定される。 */
    var contentViewHolder: QuestionContentViewHolder? = null

    /** 結果表示処理インターフェイス。 [buildView] で設定される。 */
    var resultPresenter: ChallengeResultPresenter? = null

    /** 結果表示View用ViewHolderインターフェイス。 [buildView] で設定される。 */
    var resultViewHolder: QuestionResultViewHolder? = null

    /** 制限時間管理インターフェイス。 [buildPresenters] で設定される。 */
    private var questionTimer: QuestionTimerInterface? = null

    /** BGM管理インターフェイス。 [buildPresenters] で設定される。 */
    var musicPlayer: ChallengeMusicPlayer? = null
        private set

    /** 出題結果画面View用ViewHolder */
    var challengeResultHolder: ChallengeResultViewHolder? = null

    /**
     * BGM 再生有効／無効設定。 初期値は false
     */
    private var musicEnabled = false

    // ----

    /**
     * 「バツ」の回答後も「マル」への回答を許可するか否か
     *
     * [onCreate] でセット
     */
    private var canAnswerToMaru = false

    /** [canAnswerToMaru] == true のときはユーザーの最後のチョイス */
    private var lastChoice: UserChoice? = null

    /** 回答可能フラグ。
     * - [beginQuestion] で true になる。
     * - 解答後は false になる。
     */
    private var answerable = false

    /** onPause から onResume までの間 true */
    private var paused: Boolean = false

    // ----

    private var instructionPresenter: InstructionPresenter = InstructionPresenterFactory.create()

    /** 最初のレイアウト完了時に [prepareChallenge] を呼ぶまで true */
    private var layoutPending = true

    /**
     * 遅延実行。
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * 遅延中の runnable のリスト。 post時に追加、キャンセル時に削除される。
     */
    private val pendingRunnables: MutableList<CancelableRunnable> = ArrayList()

    /**
     * リザルト画面表示 Runnable
     */
    private val showResultRunnable: Runnable = Runnable { showResultView() }

    /**
     * 問題の開始を保留するか否か
     */
    private var pendingStartQuestion = false

    /**
     * Created in onCreate by createReadyViewHolder; its view is added to the root view by
     * prepareChallenge or onResume and removed again in onChallengeReady.
     */
    var readyViewHolder: ChallengeReadyViewHolder? = null
        private set

    /**
     * Returns the factory default until buildPresenters replaces it with the builder's presenter;
     * showHelpDialog runs only while this is the same object a fresh
     * InstructionPresenterFactory.create() call returns.
     */
    fun getInstructionPresenter(): InstructionPresenter = instructionPresenter

    /**
     * 遅延実行中の runnable を登録（ [pendingRunnables] に追加）
     * @param runnable handler にpostする runnable 。 CancelableRunnable を使う。
     * @param delayMillis 遅延時間 (in ms)
     */
    fun postTrackedRunnable(runnable: CancelableRunnable, delayMillis: Int) {
        // The contains check keeps a runnable from being listed twice when onResume re-posts
        // entries that are already tracked, so that loop never changes the list it iterates. The
        // cancel listener takes the entry off the list once the runnable is cancelled.
        if (!pendingRunnables.contains(runnable)) {
            runnable.cancelListener = object : CancelableRunnable.CancelListener {
                override fun onCancel() {
                    pendingRunnables.remove(runnable)
                }
            }
            pendingRunnables.add(runnable)
        }
        // Posted on every call, even when already tracked; onPause clears the handler, but the
        // list entries survive and are posted again from onResume.
        handler.postDelayed(runnable, delayMillis.toLong())
    }

    /**
     * 遅延実行を予約。
     */
    fun postDelayedRunnable(runnable: Runnable, delayMillis: Int) {
        // Untracked: onPause drops it through removeCallbacksAndMessages and nothing posts it
        // again on resume.
        handler.postDelayed(runnable, delayMillis.toLong())
    }


    /**
     * Synchronized on the activity, like replaceLastChoice and answerQuestion, so concurrent
     * choice submissions are serialized; the first choice drives the content and result display,
     * while every choice is added to the challenge.
     */
    @Synchronized
    fun onUserChoicesSelected(userChoices: List<UserChoice>) {
        if (userChoices.isEmpty()) {
            return
        }
        val timer = questionTimer
        // Accepts the answer when the timer is the DUMMY sentinel, when the question is
        // answerable, or when a real timer has passed its start time; a null timer with answerable
        // false is rejected.
        if (timer !== QuestionTimerSentinels.DUMMY && !answerable && (timer == null || !timer.hasPassedStartTime())) {
            return
        }

        answerable = false
        contentViewHolder?.onAnswered(challenge, userChoices[0])
        // Elapsed time comes from the timer before it is stopped; without a timer, 0 ms is added.
        challenge.addAnsweringMillTime(questionTimer?.milliTimeFromStart ?: 0L)

        questionTimer?.stop()

        navigationBarManager.onQuestionFinished()

        for (choice in userChoices) {
            challenge.addUserChoice(choice)
        }

        // Called once, after all choices are added, so subclasses see the complete set.
        onChoiceRecorded()

        resultPresenter?.showResult(challengeService, userChoices[0])
        // Result handling finishes right away here, which stops sounds and notifies the content
        // holder without waiting for the result view.
        resultViewHolder?.let {
            onResultFinished(it)
        }
    }

    @Synchronized
    fun replaceLastChoice(userChoice: UserChoice) {
        challenge.replaceLastUserChoice(userChoice)
    }

    override fun onTimerStart(timer: QuestionTimerInterface) {}

    override fun onTimerTick(sender: QuestionTimerInterface, fromStart: Long, toEnd: Long) {
        // Below 500 ms remaining counts as time over: with 480 ms left a timeover choice is
        // submitted with sound, and with 520 ms left and time already elapsed the music player
        // gets a tick.
        if (toEnd < 500L) { //時間オーバー
            submitChoiceWithSound(UserChoice.createTimeoverChoice(challenge.currentQuestion))
        } else if (fromStart > 0L) {
            musicPlayer?.onTimerTick(this, challenge)
        }
    }

    override fun onTimerStop(timer: QuestionTimerInterface) {
    }

    override fun hasBanner(): Boolean {
        return true
    }

    override fun qkStyle(): QKStyle {
        return challenge.quizCategory.qkStyle
    }

    /**
     * The ready screen only removes itself and shows the current question here; the timer is
     * started separately through startQuestion.
     */
    override fun onChallengeReady(holder: ChallengeReadyViewHolder?) {
        holder?.readyView()?.let {
            view.removeView(it)
        }
        refreshQuestion()
    }

    // -------------------------------------------------------------------------------------------
    // 以下は public メソッド
    //

    /**
     * 現在の問題を表示する。
     */
    open fun refreshQuestion() {
        BitmapManager.recycle()
        // Clearing lastChoice lets the first BATSU of the new question be recorded again on the
        // canAnswerToMaru path.
        lastChoice = null

        val question = challenge.currentQuestion
        // While the start is pending, the question-shown music hook is skipped; onResume starts
        // the question later.
        if (!pendingStartQuestion) {
            musicPlayer?.onQuestionShown(this, challenge)
        }
        navigationBarManager.onQuestionChanged(question)
        resultPresenter?.prepare(challenge)
        resultViewHolder?.prepareQuestion(challenge, question)
        contentViewHolder?.showQuestion(challenge)
    }

    /**
     * Leaving from the result view stops sounds, marks the challenge paused, saves only if the
     * result status changed, and then opens the study screen.
     */
    override fun onResultExit(viewHolder: QuestionResultViewHolder) {
        GR.soundPlayer().stopSounds()
        challenge.pauseChallenge()
        saveIfChanged()
        QuizNavigation.startStudyActivity(this)
    }

    override fun onResultFinished(viewHolder: QuestionResultViewHolder) {
        GR.soundPlayer().stopSounds()
        contentViewHolder?.onResultFinished()
    }

    override fun onChallengeCompleted(viewHolder: QuestionResultViewHolder) {
        navigationBarManager.onQuestionFinished()

        val contentViewHolder = this.contentViewHolder
        if (contentViewHolder != null) {
            contentViewHolder.onChallengeCompleted(challenge)
        }

        // The application-wide result handler is notified before any result view is built.
        QuizApplication.instance().challengeResultHandler().onChallengeResult(this, challenge)

        // リザルト表示
        val holder = builder.buildChallengeResultViewHolder(this)
        challengeResultHolder = holder
        // The promoter runs only while the activity is in the foreground, because onPause sets
        // paused.
        if (!paused) {
            builder.buildChallengeResultPromoter(this).promote(this)
        }
        if (holder != null) {
            holder.buildViews()
            AppComponents.analytics().trackPage("challenge_result", challengeService.challenge.challengeResultID)

            val resultView = holder.view
            if (resultView != null) {
                view.addView(resultView)
                // The shared tag lets removeTaggedView and showResultView find this view, which
                // stays invisible until showResultRunnable runs.
                resultView.tag = challengeResultTag
                resultView.visibility = View.INVISIBLE
            }
            // A separate Handler is used, so onPause's removeCallbacksAndMessages on the field
            // handler does not cancel the pending result display.
            Handler(Looper.getMainLooper()).postDelayed(showResultRunnable, holder.challengeResultViewShowDelay.toLong())
        } else {
            // Without a result holder, the next challenge starts at once and its start is not held
            // back.
            startNextChallenge(false)
        }
    }

    // ---- ライフサイクル

    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)

        // The root view must exist before any holder view is added to it in buildView or
        // prepareChallenge.
        view = findViewById<View>(R.id.qk_challenge_main) as ViewGroup

        lastChoice = null
        answerable = false

        readyViewHolder = createReadyViewHolder()

        // The order matters: buildPresenters needs navigationBarManager and the views from
        // buildView, and afterBuild runs only after both have finished.
        builder.activityOnCreate(this)

        // Builder にメッセージを送る
        builder.beforeBuild(this)

        navigationBarManager = NavigationBarManager(this)

        buildView()

        buildPresenters()

        // Builder にメッセージを送る
        builder.afterBuild(this)

        canAnswerToMaru = builder.canAnswerToMaru()

        showHelpDialog()

        // Preparing the challenge waits for the first layout pass instead of running inside
        // onCreate.
        registerLayoutListener()
    }

    /**
     * サブクラスで生成しなければならない。
     * Intent を取り出して Challenge を生成する。
     * @param intent 出題生成に必要なデータを収めた引数。
     * @return 生成した Challenge Object
     */
    protected abstract fun createChallenge(intent:Intent): Challenge

    abstract fun buildContentView(): View

    /**
     * 出題開始前の準備画面を作る。
     * @return 準備画面インターフェイス提供者
     */
    protected abstract fun createReadyViewHolder(): ChallengeReadyViewHolder

    /**
     * Subclasses can return false to skip creating the result banner ad view.
     */
    protected open val shouldShowResultBanner : Boolean get() = true

    /**
     * Challenge Activity ルートView以外のView構築。
     *
     * 基本的な [QuestionContentViewHolder] , [QuestionResultViewHolder] などをつくるのが主な目的。
     */
    protected open fun buildView() {
        // The result presenter comes from the content holder, so it is null whenever no content
        // holder is built.
        contentViewHolder = builder.buildQuestionContentViewHolder(this)
        val resultEffect = builder.buildQuestionResultEffectViewHolder(this)
        resultViewHolder = builder.buildQuestionResultViewHolder(this, resultEffect)
        resultViewHolder?.setListener(this)
        resultPresenter = contentViewHolder?.createResultPresenter()
        // The content view is added before the result view, so the result view is drawn over it by
        // default.
        contentViewHolder?.contentView()?.let { view.addView(it) }
        resultViewHolder?.resultView()?.let { view.addView(it) }
        if (shouldShowResultBanner) {
            // The ad view is only created here; prepareChallenge loads it later.
            with(AppComponents.adSettings().challengeResultBannerAdSpot) {
                if (adEnabled) {
                    challengeAdView = createAdView(this@ChallengeActivity)
                }
            }
        }
    }

    /**
     * Presenter 生成。
     *
     * Caution : 他の View 処理が終わった後に呼び出されなければならない。
     */
    protected fun buildPresenters() {
        navigationBarManager.setUp()
        val navigationBar = navigationBarManager.timerDelegate()

        // Timer events go to this activity for timeover and music ticks, and also to the
        // navigation bar when it offers a delegate.
        val delegates: List<QuestionTimerInterface.QuestionTimerDelegateInterface> = if (navigationBar != null) {
           listOf(this, navigationBar)
        } else {
            listOf(this)
        }
        questionTimer = builder.buildQuestionTimer(this, delegates)
        musicPlayer = builder.buildChallengeMusicPlayer(this)
        instructionPresenter = builder.buildChallengeInstructionPresenter(this)
    }

    override fun onPause() {
        // onChallengeCompleted reads paused to decide whether the result promoter may run.
        paused = true
        builder.activityOnPause(this)
        pauseChallenge()
        // All posts on the field handler are dropped, whether tracked or not; tracked runnables
        // stay in pendingRunnables to be posted again on resume.
        handler.removeCallbacksAndMessages(null)
        super.onPause()
    }

    override fun onDestroy() {
        builder.activityOnDestroy(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        builder.activityOnResume(this)
        // A pending start either shows the ready view again or starts the question directly.
        // Otherwise the timer resumes if a question is still answerable, and every tracked
        // runnable is posted again with a flat 200 ms delay, whatever its original delay was.
        if (pendingStartQuestion) {
            pendingStartQuestion = false
            if (readyViewHolder?.isShownOnResume() == true) {
                readyViewHolder?.readyView()?.let { ready ->
                    view.addView(ready)
                    readyViewHolder?.show()
                }
            } else {
                startQuestion()
            }
        } else {
            startQuestionTimer()

            // 遅延実行中の runnable を再登録
            for (e in pendingRunnables) {
                postTrackedRunnable(e, 200)
            }
        }
        // Cleared last, so the rest of onResume still sees the activity as paused.
        paused = false
    }

    protected abstract fun recordChoice(choice: UserChoice)

    protected abstract fun onChoiceRecorded()

    /**
     * 出題開始前の表示を準備し、広告を読み込む。
     */
    protected fun prepareChallenge(resetView: Boolean) {
        // The adView is hidden while questions are shown when the builder has no banner;
        // showResultView makes it visible again.
        if (!builder.hasBanner()) {
            adView?.apply {
                this.visibility = View.INVISIBLE
            }
        }
        navigationBarManager.onChallengePrepared()
        contentViewHolder?.prepare(challenge)
        resultViewHolder?.prepare(challenge)
        // Passing true removes the previous challenge's result view and makes every remaining
        // child visible again.
        if (resetView) {
            removeTaggedView()
        }
        onChoiceRecorded()

        // When the start is pending and the ready view is shown on resume, onResume adds it
        // instead, which keeps the same view from being added twice.
        if (!(pendingStartQuestion && readyViewHolder?.isShownOnResume() == true)) {
            readyViewHolder?.readyView()?.let {
                view.addView(it)
            }
            readyViewHolder?.show()
        }
        challengeAdView?.load(this)
        nextWallExecutor.loadAdIfMet(this)
        // The retry wall ad is loaded only when the service says the challenge has one.
        if (challengeService.hasRetryAd()) {
            retryWallExecutor.loadAdIfMet(this)
        }
    }

    /** 結果画面の View を取り除き、残りの子 View を表示する */
    fun removeTaggedView() {
        // childCount is captured once, and the recursive scan removes only the first child tagged
        // with challengeResultTag. For children at indexes 0, 1 and 2 with the tag on 2, indexes 0
        // and 1 are skipped and 2 is removed; with no tagged child, nothing is removed.
        val childCount = view.childCount
        fun removeFrom(j: Int) {
            if (view.getChildAt(j).tag !== challengeResultTag) {
                (j + 1).also {
                    if (it >= childCount) return
                    removeFrom(it)
                }
            }
            else {
                view.removeViewAt(j)
            }
        }
        if (childCount > 0) {
            removeFrom(0)
        }

        // This undoes showResultView, which made every untagged child invisible.
        setChildrenVisibility(View.VISIBLE)
    }

    fun setChildrenVisibility(visibility: Int) {
        view.apply {
            for (index in 0 until childCount) getChildAt(index).visibility = visibility
        }
    }

    /** メニューを準備 */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return navigationBarManager.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return navigationBarManager.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return navigationBarManager.onPrepareOptionsMenu(menu)
    }

    override val layoutResID: Int get() = R.layout.qk_challenge

    /**
     * musicEnabled starts false and is never changed in this class.
     */
    override fun isPlayMusic(): Boolean = musicEnabled

    // ----

    /** Intent から出題を生成し、 [builder] を設定する。Activity起動時に呼び出される。 */
    override fun setObjectsOnCreate() {
        // applyChallenge must run first, because the builder is read from the new challenge's quiz
        // category.
        applyChallenge(createChallenge(intent))
        builder = challenge.quizCategory.challengeActivityBuilder
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        builder.activityOnNewIntent(this, intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        builder.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    /**
     * 出題を一時停止し、中断するかを尋ねるダイアログを表示する。
     */
    fun showPauseDialog() {
        // Cancelling resumes the timer only if a question was still answerable; the dialog can't
        // be dismissed without choosing a button.
        pauseChallenge()
        AlertDialog.Builder(this)
            .setTitle(challengeService.pauseTitleResID)
            .setMessage(challengeService.pauseMessageResID)
            .setPositiveButton(challengeService.pauseActionResID) { _, _ ->
                challenge.pauseChallenge()
                // The challenge is marked paused before the save, so a status change is written
                // before finish.
                saveIfChanged()
                finish()
            }
            .setNegativeButton(R.string.qk_cancel) { _, _ ->
                startQuestionTimer()
            }
            .setCancelable(false)
            .show()
    }

    /**
     * 次の出題を開始する。
     */
    fun startNextChallenge(pendingStartQuestion: Boolean) {
        // The start is held back only if the caller asks for it and the builder also needs it.
        this.pendingStartQuestion = pendingStartQuestion && builder.needsPendingQuestion
        startChallenge(challenge.nextChallenge())
    }

    /**
     * 同じ出題をやり直す。
     */
    fun retryChallenge(pendingStartQuestion: Boolean) {
        this.pendingStartQuestion = pendingStartQuestion && builder.needsPendingQuestion
        startChallenge(challenge.retryChallenge())
    }

    /**
     * 出題を開始する。出題がない場合は Activity を終了する。
     *
     * @param challenge
     */
    private fun startChallenge(challenge: Challenge?) {
        // A null challenge ends the Activity. A challenge that cannot be taken shows the service's
        // message and keeps the Activity open, and when that message resource ID is 0 the Activity
        // finishes instead.
        if (challenge == null) {
            finish()
            return
        }
        if (!challenge.canChallenge) {
            val message: Int = challengeService.cannotChallengeMessageResID
            if (message != 0) {
                AlertDialog.Builder(this).
                setMessage(message).
                setPositiveButton(getString(R.string.qk_ok), null).show()
            } else {
                finish()
            }
            return
        }
        // The current challenge and service are replaced first; prepareChallenge then clears the
        // old result view and shows the ready view again.
        applyChallenge(challenge)
        prepareChallenge(true)
    }

    /**
     * 出題や表示 View 設定を [c] にする。
     * @param [c] 新しい出題。
     */
    private fun applyChallenge(c: Challenge) {
        challenge=c
        // A new service is built for every challenge applied, including retries and next
        // challenges.
        challengeService = c.buildChallengeService()

        title = c.getName(this)

        AppComponents.analytics().trackPage("challenges", c.challengeID)
    }

    /**
     * 回答中であればタイマーを再開する。[onResume]メソッド参照。
     */
    private fun startQuestionTimer() {
        // Only an unanswered question is resumed, from the time that was left when pauseChallenge
        // aborted the timer.
        if (answerable) {
            // The timer goes on from the time it had left when it was aborted.
            questionTimer?.let { it.resume(it.getMilliTimeToEnd()) }
            musicPlayer?.playQuestionMusic(this, challenge)
        }
    }

    private fun pauseChallenge()
    {
        BitmapManager.recycle()
        // An answerable question is aborted so it can resume later, and otherwise the timer is
        // stopped.
        if (answerable) {
            questionTimer?.abort()
        } else {
            questionTimer?.stop()
        }
        musicPlayer?.onChallengePaused(this, challenge)
        GR.soundPlayer().stopSounds()

        // 再開可能な状態にセーブ
        saveProgress()
    }

    /**
     * サービス出題進捗を保存
     */
    private fun saveProgress() {
        try {
            // An IOException shows a toast and is not rethrown, unlike saveOrThrow.
            challengeService.save(this)
        } catch (e: IOException) {
            Toast.makeText(this, getString(R.string.qk_failed_to_save), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * サービス出題進捗を保存する。失敗時は例外を投げる。
     */
    fun saveOrThrow() {
        challengeService.save(this)
    }

    private fun saveIfChanged() {
        // Saves only when a result exists and its status changed; a null result skips the save.
        if (challenge.result?.statusChanged == true) saveProgress()
    }

    /**
     * 出題の最初の問題の前にはユーザーに説明書を見せる。
     */
    private fun showInstructions() {
        // Instructions are shown only when the challenge's status index is 0.
        if (challenge.status.index != 0) return
        instructionPresenter.show(this)
    }

    /**
     * 初めての出題ではヘルプを出す。
     */
    private fun showHelpDialog() {
        if (instructionPresenter === InstructionPresenterFactory.create()) {
            // The key includes the builder's class name, so each builder type keeps its own
            // shown-once flag.
            val key = "ChallengeActivity.IsHelpDialogShown_${builder.javaClass.name}"
            if (!HelpDialogPrefs.isShown(key)) {
                var id = R.string.qk_challenge_quiz_challenge_activity_message_help_dialog
                // A blank help string falls back to the builder's description ID; if that is 0,
                // the builder's help image is used, and with no image either nothing is shown.
                if (getString(id).isBlank()) {
                    id = builder.challengeDescriptionResID
                }
                if (id != 0) {
                    HelpDialogPrefs.showOnce(this, id, key)
                } else {
                    id = builder.challengeHelpImageResID
                    if (id == 0) {
                        return
                    }
                    val view = ChallengeImageHelpView.create(LayoutInflater.from(this))
                    view.setImageResource(id)
                    WordTokenizer.attach(view)
                }
            }
        }
    }

    private fun registerLayoutListener() {
        // The listener stays registered and fires on every layout pass, so onFirstLayout uses
        // layoutPending to run prepareChallenge(false) only once.
        view.viewTreeObserver?.addOnGlobalLayoutListener {
            onFirstLayout()
        }
    }
    private fun onFirstLayout() {
        if (layoutPending) {
            prepareChallenge(false)
            layoutPending = false
        }
    }

    /**
     * Answers without sound, then finishes result handling right away, the same way
     * onUserChoicesSelected does.
     */
    fun submitChoice(choice: UserChoice) {
        answerQuestion(choice, false)
        resultViewHolder?.let {
            onResultFinished(it)
        }
    }

    @Synchronized
    fun submitChoiceWithSound(choice: UserChoice) = answerQuestion(choice, true)

    @Synchronized
    fun answerQuestion(choice: UserChoice, playAnswerSound: Boolean) {
        // Identity comparison: a choice made for an earlier question object is dropped.
        if (choice.question !== challenge.currentQuestion) {
            // 出題が進んだ後に届いた回答は無視する
            return
        }
        // recordChoice runs before the answerable checks, so subclasses see every choice for the
        // current question, even ones rejected below.
        recordChoice(choice)

        // With canAnswerToMaru, a BATSU keeps the question open: the first BATSU is stored as
        // lastChoice and added to the challenge, and later ones only play a sound. A MARU that
        // follows passes the guard below, is not added again, and the result view shows the stored
        // BATSU.
        if (canAnswerToMaru && choice.answerKind == AnswerKind.BATSU && answerable) {
            musicPlayer?.playAnswerSound(this, challenge, choice)
            if (lastChoice == null) {
                challenge.addUserChoice(choice)
                lastChoice = choice
            }
            return
        }

        val timer = questionTimer
        // Same acceptance rule as onUserChoicesSelected: DUMMY timer, answerable, or a timer past
        // its start time.
        if (timer === QuestionTimerSentinels.DUMMY || answerable || timer?.hasPassedStartTime() == true) {
            answerable = false

            contentViewHolder?.onAnswered(challenge, choice)

            challenge.addAnsweringMillTime(questionTimer?.milliTimeFromStart ?: 0L)
            questionTimer?.stop()

            // This path notifies onChoiceSubmitted, while onUserChoicesSelected calls
            // onQuestionFinished.
            navigationBarManager.onChoiceSubmitted()

            if (!canAnswerToMaru || lastChoice == null) {
                challenge.addUserChoice(choice)
            }

            onChoiceRecorded()

            if (playAnswerSound) {
                musicPlayer?.playAnswerSound(this, challenge, choice)
                musicPlayer?.onQuestionAnswered(this, choice.question)
            }

            resultPresenter?.showResult(challengeService, choice)


            resultViewHolder?.showAnswer(
                challenge,
                if (canAnswerToMaru && lastChoice != null) lastChoice as UserChoice else choice
            )
        }
    }
    /** 出題が準備できているときに呼び出される */
    fun startQuestion() {
        // A pending start waits; onResume clears the flag before it calls this method.
        if (pendingStartQuestion) return
        showInstructions()
        beginQuestion()
    }

    private fun beginQuestion() {
        pendingStartQuestion = false
        // From here on, answers are accepted and pauseChallenge aborts the timer instead of
        // stopping it.
        answerable = true
        navigationBarManager.onQuestionStarted()
        questionTimer?.start()
        musicPlayer?.playQuestionMusic(this, challenge)
        musicPlayer?.onQuestionStarted(this, challenge)
        contentViewHolder?.onQuestionStarted()
    }

    fun unlockQuestionContent() {
        contentViewHolder?.setTouchEnabled(true)
    }

    fun advanceQuestion() {
        // After moving forward, a finished challenge calculates its result, saves it if changed
        // and shows the challenge result; otherwise the next question is displayed.
        challenge.goNext()
        if (challenge.isFinish()) {
            challenge.calculateResult()
            saveIfChanged()
            musicPlayer?.onChallengeFinished(this, challenge)
            musicPlayer?.playResultMusic(this, challenge)
            resultViewHolder?.showChallengeResult(challenge)
        }
        else {
            refreshQuestion()
        }
    }

    override fun onResultShown(viewHolder: QuestionResultViewHolder) {

    }

    private fun showResultView() {
        if (!builder.hasBanner()) {
            adView?.apply {
                visibility = View.VISIBLE
            }
        }
        // 結果画面の View だけを表示する
        for (index in 0 until view.childCount) {
            val child = view.getChildAt(index)
            if (child.tag === challengeResultTag) {
                child.visibility = View.VISIBLE
            } else {
                child.visibility = View.INVISIBLE
            }
        }

        navigationBarManager.onResultShown()

        // The title falls back to qk_empty without a holder, and the holder reference is cleared
        // once it has been used.
        setTitle(challengeResultHolder?.titleResID ?: R.string.qk_empty)
        challengeResultHolder = null
        musicPlayer?.onResultShown(this, challenge)
    }

    /**
     * The tag is a fresh object compared by identity, so no other view tag can match it.
     */
    companion object {
        /** 結果画面の View に付けるタグ */
        private val challengeResultTag = Any()
    }
}
