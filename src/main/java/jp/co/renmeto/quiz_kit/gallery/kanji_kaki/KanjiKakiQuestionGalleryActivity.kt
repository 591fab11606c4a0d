/*
 * Shows one kanji-kaki question at a time from a GalleryDataSource, with its answer and its
 * onyomi, kunyomi, kakusu, busyu and jyukugo fields, and lets the user step forward and back.
 * setObjectsOnCreate builds the data source from the launching intent. onCreate then looks up the
 * views, wires the next and previous buttons and calls refreshQuestion once. Each button moves the
 * data source's position and calls refreshQuestion again, which redraws every field from the
 * current question and shows or hides the buttons.
 */
package jp.co.renmeto.quiz_kit.gallery.kanji_kaki

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.activity.ActivityArgs
import jp.co.renmeto.quiz_kit.activity.CommonActivity
import jp.co.renmeto.quiz_kit.model.GalleryDataSource
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.KanjiKakiQuestion
import jp.co.renmeto.quiz_kit.style.QKStyle

class KanjiKakiQuestionGalleryActivity : CommonActivity() {
    /**
     * All view fields are nullable and written with safe calls, so a view id missing from the
     * layout just leaves that field unset instead of throwing.
     */
    private var resultIcon: ImageView? = null
    /**
     * Holds the gallery position; assigned in setObjectsOnCreate and read by onCreate, qkStyle and
     * refreshQuestion, so it must be set before onCreate continues past super.onCreate.
     */
    private lateinit var galleryDataSource: GalleryDataSource
    private var nextButton: View? = null
    private var prevButton: View? = null
    private var kanjiText: TextView? = null
    private var onyomiText: TextView? = null
    private var kunyomiText: TextView? = null
    private var kakusuText: TextView? = null
    private var busyuText: TextView? = null
    private var jyukugoText: TextView? = null

    /**
     * Moves the data source first and then redraws, so refreshQuestion sees the new current
     * question; the view argument is unused.
     */
    private fun onNextClicked(activity: KanjiKakiQuestionGalleryActivity, view: View) {
        activity.galleryDataSource.nextQuestion()
        activity.refreshQuestion()
    }

    private fun onPrevClicked(activity: KanjiKakiQuestionGalleryActivity, view: View) {
        activity.galleryDataSource.prevQuestion()
        activity.refreshQuestion()
    }

    override val layoutResID: Int get() {
        return R.layout.qk_gallery_kanji_kaki_question
    }

    /**
     * Maps an answer kind to its result drawable; null or any kind other than the three listed
     * falls back to the timeover icon, so MARU gives the maru drawable and null gives timeover.
     */
    fun getResultIconRes(answerKind: AnswerKind?): Int {
        return when (answerKind) {
            AnswerKind.MARU -> R.drawable.qk_challenge_result_answer_maru
            AnswerKind.SANKAKU -> R.drawable.qk_challenge_result_answer_sankaku
            AnswerKind.BATSU -> R.drawable.qk_challenge_result_answer_batsu
            else -> R.drawable.qk_challenge_result_answer_timeover
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = galleryDataSource.name

        this.resultIcon = findViewById(R.id.qk_gallery_question_result_icon)
        nextButton = findViewById(R.id.qk_gallery_next_question)
        prevButton = findViewById(R.id.qk_gallery_prev_question)
        kanjiText = findViewById(R.id.qk_gallery_kanji)
        onyomiText = findViewById(R.id.qk_gallery_kanji_onyomi)
        kunyomiText = findViewById(R.id.qk_gallery_kanji_kunyomi)
        kakusuText = findViewById(R.id.qk_gallery_kanji_kakusu)
        busyuText = findViewById(R.id.qk_gallery_kanji_busyu)
        jyukugoText = findViewById(R.id.qk_gallery_kanji_jyukugo)

        // Visibility is decided once here; INVISIBLE keeps the icon's space in the layout, and
        // refreshQuestion only changes its image when answer kinds are shown.
        resultIcon?.visibility = if (galleryDataSource.isShowAnswerKind) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }

        nextButton?.setOnClickListener { view -> this@KanjiKakiQuestionGalleryActivity.onNextClicked(this@KanjiKakiQuestionGalleryActivity, view) }

        prevButton?.setOnClickListener { view -> this@KanjiKakiQuestionGalleryActivity.onPrevClicked(this@KanjiKakiQuestionGalleryActivity, view) }

        // A blank font path leaves the kanji text in its default typeface; otherwise the font file
        // is loaded from the app's assets.
        val typeFacePath = getString(R.string.qk_challenge_user_input_answer_font)
        if (!typeFacePath.isBlank())
            kanjiText?.typeface = Typeface.createFromAsset(assets, typeFacePath)

        refreshQuestion()
    }

    /**
     * Assumes the current question is a KanjiKakiQuestion; the cast throws ClassCastException for
     * any other question type.
     */
    fun refreshQuestion() {
        val question = galleryDataSource.currentQuestion
        question as KanjiKakiQuestion

        kanjiText?.text = question.answer
        onyomiText?.text = question.onyomi
        kunyomiText?.text = question.kunyomi
        // kakusu is turned into text with toString, unlike the other fields, which are set
        // directly.
        kakusuText?.text = question.kakusu.toString()
        busyuText?.text = question.busyu
        jyukugoText?.text = question.jyukugo

        if (galleryDataSource.isShowAnswerKind) {
            resultIcon?.setImageResource(getResultIconRes(galleryDataSource.currentAnswerKind))
        }
        // Buttons are hidden with INVISIBLE rather than GONE so the layout does not shift; each
        // button shows only while the data source reports a question in that direction.
        nextButton?.visibility = if (galleryDataSource.hasNextQuestion()) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        prevButton?.visibility = if (galleryDataSource.hasPrevQuestion()) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }

    override fun qkStyle(): QKStyle {
        return galleryDataSource.qkStyle
    }

    override fun setObjectsOnCreate() {
        galleryDataSource = ActivityArgs.GalleryArgs.fromIntent(intent)
    }

    override fun hasBanner(): Boolean = true

}
