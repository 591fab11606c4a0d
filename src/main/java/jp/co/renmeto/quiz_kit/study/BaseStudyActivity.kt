/*
 * Base for study screens that show view-model cells: initCells runs on create, and each resume
 * plays the study BGM, calls refreshCells, then resets clickLocker. Subclasses build the cells in
 * createViewModels and attach them in initCells. ViewModelAdapter creates one renderer per view
 * model up front, reuses or creates each cell view through that renderer, and passes a tap to the
 * view model's onSelect only when its tryLock returns true.
 */
package jp.co.renmeto.quiz_kit.study

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import jp.co.renmeto.quiz_kit.activity.QuizActivity
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.study.view_model.QKViewModelCellRenderer
import jp.co.renmeto.quiz_kit.study.view_model.QuizListViewModel

/**
 * 学習行動の Activity 基底クラス。
 */
abstract class BaseStudyActivity<T>: QuizActivity() {

    protected val clickLocker = ClickLocker()

    override fun onCreate(b: Bundle?) {
        super.onCreate(b)
        // Runs after super.onCreate, and subclasses look up their list or grid here with
        // findViewById and a non-null assertion, so the layout must already be set by then.
        initCells()
    }

    override fun onResume() {
        super.onResume()
        GR.instance().playStudyBGM(applicationContext)
        refreshCells()
        clickLocker.reset()
    }

    abstract protected fun createViewModels(): List<QuizListViewModel<T>>
    abstract protected fun refreshCells()
    abstract protected fun initCells()

    // ListView / GridView 用の Adapter
    inner class ViewModelAdapter(context: Context, objects: List<QuizListViewModel<T>>) : BaseAdapter() {

        private val viewModels = objects
        // One renderer per position, created in list order, so renderers[i] always belongs to
        // viewModels[i].
        private val renderers = ArrayList<QKViewModelCellRenderer<T>>(objects.size)
        // Maps each concrete view model class to a view type id, numbered from 0 in order of first
        // appearance: classes [A, B, A, C] give A=0, B=1, C=2.
        private val viewTypeIds = HashMap<Class<*>, Int>()
        private val inflater = LayoutInflater.from(context)

        init {
            var typeId = 0
            for (m in objects) {
                renderers.add(m.createCellRenderer())
                if (!viewTypeIds.containsKey(m.javaClass)) {
                    viewTypeIds[m.javaClass] = typeId++
                }
            }
        }

        override fun getCount(): Int {
            return viewModels.size
        }

        override fun getItem(position: Int): Any {
            return viewModels[position]
        }

        override fun getItemViewType(position: Int): Int {
            return viewTypeIds[viewModels[position].javaClass]?: 0
        }

        override fun getView(position: Int, view: View?, parent: ViewGroup): View {
            @Suppress("UNCHECKED_CAST")
            val vm = getItem(position) as QuizListViewModel<T>
            val r = renderers[position]

            @Suppress("NAME_SHADOWING")
            val view = view?: r.createView(parent, inflater)

            r.bind(view, vm, position)

            // Set on every bind, replacing the listener of a recycled view, so a tap goes to the
            // view model now shown in it.
            view.setOnClickListener {
                onCellClicked(vm, this@BaseStudyActivity, view)
            }

            return view
        }

        private fun onCellClicked(vm: QuizListViewModel<T>, activity: BaseStudyActivity<T>, view: View) {
            if (vm.tryLock()) vm.onSelect(activity)
        }

        override fun getViewTypeCount(): Int {
            // An empty list still has one view type: a list view takes no adapter with none.
            return maxOf(1, viewTypeIds.size)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }
    }
}
