/*
 * Grid form of the study screen: initCells attaches a ViewModelAdapter over createViewModels to
 * qk_study_cells once, and refreshCells redraws it with notifyDataSetChanged without rebuilding
 * the view models.
 */
package jp.co.renmeto.quiz_kit.study

import android.widget.GridView

import jp.co.renmeto.quiz_kit.R

/**
 * 学習行動の Activity GridView 版
 */
abstract class GridStudyActivity<T>: BaseStudyActivity<T>() {

    protected lateinit var gridView: GridView

    override fun refreshCells() {
        (gridView.adapter as BaseStudyActivity<*>.ViewModelAdapter).notifyDataSetChanged()
    }

    override fun initCells() {
        val gridView = findViewById<GridView>(R.id.qk_study_cells)!!
        gridView.adapter = ViewModelAdapter(this, createViewModels())
        this.gridView = gridView
    }
}
