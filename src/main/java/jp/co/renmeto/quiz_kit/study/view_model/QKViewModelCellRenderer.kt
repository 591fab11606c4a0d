package jp.co.renmeto.quiz_kit.study.view_model

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * セルの View を作り、ビューモデルの内容を描画する。
 */
interface QKViewModelCellRenderer<T> {

    fun createView(parent: ViewGroup, inflater: LayoutInflater): View

    /** Binds a view made by createView to the view model at position */
    fun bind(view: View, viewModel: QuizListViewModel<T>, position: Int)
}
