/*
 * List form of the study screen: initCells attaches a ViewModelAdapter over createViewModels once,
 * with ListView's scrolling cache turned off, and refreshCells only redraws the visible rows
 * through invalidateViews.
 */
package jp.co.renmeto.quiz_kit.study

import android.widget.ListView

import jp.co.renmeto.quiz_kit.R

/**
 * 学習行動の Activity ListView 版
 */
abstract class ListStudyActivity<T>: BaseStudyActivity<T>() {

    protected lateinit var listView: ListView

    override fun refreshCells() {
        listView.invalidateViews()
    }

    override fun initCells() {
        val listView = findViewById<ListView>(R.id.qk_study_cells)!!
        listView.isScrollingCacheEnabled = false
        listView.adapter = ViewModelAdapter(this, createViewModels())
        this.listView = listView
    }
}
