/*
 * Runs the older main screen under Robolectric against the app's own database. Two notes are
 * written through the DAO into the folders Notes and Favourites. The test then checks the tab
 * labels, the activity title, the add button's visibility and each page's list, switches tabs, and
 * rebuilds the activity to see which tab it opens on. The helper titles reads rendered rows, so it
 * only works once the activity has been set up.
 */
package com.fendarix.x.notepad.ui_old_version

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.NoteEntity
import com.fendarix.x.notepad.R
import com.fendarix.x.notepad.app.App
import com.google.android.material.tabs.TabLayout
import di.AppComponent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ActivityMainOldTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Idles the main looper first so that pending list loads reach the adapter before the rows are
     * read.
     */
    private fun titles(activity: ActivityMainOld, page: Int): List<String> {
        ShadowLooper.idleMainLooper()
        val rv = activity.pagerAdapter.getItem(page).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Without a measure and layout pass no view holder exists, and
        // findViewHolderForAdapterPosition would return null, making the !! throw. The fixed
        // 2000-pixel height must therefore hold every row the test expects.
        rv.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 700, 2000)
        return (0 until rv.adapter!!.itemCount).map {
            rv.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.textViewTheme).text.toString()
        }
    }

    @Test
    fun twoTabsWhoseTitleAndAddButtonFollowTheTabAndTheTabIsKept() {
        val dao = ((app as App).getAppComponent() as AppComponent).noteDao
        dao.createEmptyNote(NoteEntity(-1, "plain", "", "", "color0", 0L, null, "table1", "Notes"))
        dao.createEmptyNote(NoteEntity(-1, "starred", "", "", "color0", 0L, null, "table2", "Favourites"))

        var activity = Robolectric.buildActivity(ActivityMainOld::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("Notes", "Favourites"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals("Notes", activity.title)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fab).visibility)
        assertEquals(listOf("plain"), titles(activity, 0))

        tabs.getTabAt(1)!!.select()
        ShadowLooper.idleMainLooper()
        assertEquals("Favourites", activity.title)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fab).visibility)
        assertEquals(listOf("starred"), titles(activity, 1))
        // The next build asserts page 1 and the Favourites title, so the chosen tab has to outlast
        // this activity.
        activity.onBackPressed()

        activity = Robolectric.buildActivity(ActivityMainOld::class.java).setup().get()
        assertEquals(1, activity.viewPager.currentItem)
        assertEquals("Favourites", activity.title)
    }
}
