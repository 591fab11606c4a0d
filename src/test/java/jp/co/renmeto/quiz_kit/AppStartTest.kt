/*
 * Runs the app as a launcher would and checks that the manifest's launcher activity is the study
 * activity of the configured app type. It starts that activity through its full Robolectric
 * lifecycle, lays out its cell grid so the adapter can inflate views, and prints the toolbar title
 * and each cell's visible texts.
 */
package jp.co.renmeto.quiz_kit

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Starts the app as a launcher would: the manifest's launcher activity, then prints the root screen's
 * title and the texts of its cells (the README's start command runs this class).
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherOpensTheRootScreenWithItsCells() {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch.component!!.className) as Class<Activity>
        assertEquals(AppComponents.appConfig().appType.studyActivityClass(), activityClass)

        val activity = Robolectric.buildActivity(activityClass, Intent(launch)).setup().get()
        val title = activity.findViewById<Toolbar>(R.id.qk_toolbar)!!.title
        println("Screen: $title")
        val cells = activity.findViewById<GridView>(R.id.qk_study_cells)!!
        // Measure and layout must come before getView, because the adapter's views are inflated
        // for a grid that has a size; the 1080 by 1920 box is arbitrary.
        cells.measure(0, 0)
        cells.layout(0, 0, 1080, 1920)
        val texts = (0 until cells.adapter.count).map { position ->
            texts(cells.adapter.getView(position, null, cells)).joinToString(" | ")
        }
        texts.forEach { println("  cell: $it") }
        // Only an empty adapter fails here; a cell with no visible text still adds an empty joined
        // string.
        assertTrue(texts.isNotEmpty())
    }

    /**
     * Walks the tree depth first. A TextView counts only when it is visible and its text has
     * non-whitespace content, and every other leaf yields nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.visibility == View.VISIBLE && view.text.isNotBlank()) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
