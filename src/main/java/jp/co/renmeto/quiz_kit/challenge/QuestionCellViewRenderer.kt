/*
 * Inflates one row of the result list per call. The row shows a mark drawable chosen from the
 * answer kind and the question's text. Its bookmark toggle is wired straight to Bookmarks, so each
 * toggle calls setBookmarked at once.
 */
package jp.co.renmeto.quiz_kit.challenge

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.Bookmarks
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * 出題結果の一覧に、問題 1 件の行 (回答の印と問題、ブックマークの切り替え) を作る。
 */
open class QuestionCellViewRenderer {

    /**
     * @param answerKind 問題への回答。 未回答なら null で、印を出さない
     */
    open fun createView(parent: ViewGroup, question: Question, answerKind: AnswerKind?): View {
        // Inflated against parent with attachToRoot false, so the parent's layout params apply but
        // adding the row is left to the caller.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.qk_challenge_result_question_cell, parent, false)
        val mark = view.findViewById<ImageView>(R.id.qk_challenge_result_question_cell_mark)!!
        when (answerKind) {
            AnswerKind.MARU -> mark.setImageResource(R.drawable.qk_challenge_result_answer_maru)
            AnswerKind.SANKAKU -> mark.setImageResource(R.drawable.qk_challenge_result_answer_sankaku)
            AnswerKind.BATSU -> mark.setImageResource(R.drawable.qk_challenge_result_answer_batsu)
            AnswerKind.TIMEOVER -> mark.setImageResource(R.drawable.qk_challenge_result_answer_timeover)
            // A null kind clears the image, so no drawable from the layout stays on screen.
            null -> mark.setImageDrawable(null)
        }
        view.findViewById<TextView>(R.id.qk_challenge_result_question_cell_title)!!.text =
            question.playerTitle.ifEmpty { question.answer }
        // ブックマークの付け外し
        val bookmark = view.findViewById<CompoundButton>(R.id.qk_challenge_result_question_cell_bookmark)!!
        // The checked state is set before the listener is attached, so the initial value does not
        // write back to Bookmarks.
        bookmark.isChecked = Bookmarks.isBookmarked(question)
        bookmark.setOnCheckedChangeListener { _, checked -> Bookmarks.setBookmarked(question, checked) }
        return view
    }
}
