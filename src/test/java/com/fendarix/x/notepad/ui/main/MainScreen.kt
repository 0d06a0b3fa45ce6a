package com.fendarix.x.notepad.ui.main

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import app.model.NoteEntity
import com.fendarix.x.notepad.R
import com.fendarix.x.notepad.app.App
import com.fendarix.x.notepad.ui.activity.main.ActivityMain
import di.AppComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import com.fendarix.x.notepad.ui.main.adapters.RvNotesAdapter
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Test helper: seeds the real database and preferences, then drives ActivityMain's main screen. */
object Seed {
    val app: App get() = RuntimeEnvironment.getApplication() as App
    val dao get() = (app.getAppComponent() as AppComponent).noteDao

    fun note(title: String, table: String = "table1", password: String? = null, dateSort: Long = 0L, color: String = "color0") =
        dao.createEmptyNote(NoteEntity(-1, title, "text", "date $title", color, dateSort, password, table, "Main"))

    fun variables(): android.content.SharedPreferences = app.getSharedPreferences("Variables", Context.MODE_PRIVATE)

    fun titles(table: String): List<String> {
        val c = dao.helper.readableDatabase.rawQuery("SELECT theme FROM $table ORDER BY _id", null)
        return generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList().also { c.close() }
    }
}

class MainScreen {
    val controller = Robolectric.buildActivity(ActivityMain::class.java).setup()
    val activity: ActivityMain get() = controller.get()
    val fragment get() = activity.supportFragmentManager.findFragmentByTag(ActivityMain.MAIN_FRAGMENT_TAG) as MainFragment
    val toolbar: Toolbar get() = view(R.id.toolbar)
    val drawer: DrawerLayout get() = view(R.id.drawer_layout)
    val notes: RecyclerView get() = view(R.id.rv_note)
    val folders: RecyclerView get() = view(R.id.rv_folder)

    init { waitFor { toolbar.title != null } }

    fun <T : View> view(id: Int): T = activity.findViewById(id)

    /**
     * Runs the main looper frame by frame until cond holds, giving the IO threads time in between.
     * Nothing draws under Robolectric, so the drawer's slide is stepped here as a frame would.
     */
    fun waitFor(cond: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            activity.findViewById<DrawerLayout?>(R.id.drawer_layout)?.computeScroll()
            if (cond()) return
            Thread.sleep(10)
        }
        fail("condition not reached")
    }

    /** Lets delayed posts, animations and the click debounce pass. */
    fun later(ms: Long = 1100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun layout(rv: RecyclerView) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 720, 1280)
    }

    fun rows(rv: RecyclerView): List<View> {
        layout(rv)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    fun texts(rv: RecyclerView, id: Int) = rows(rv).map { it.findViewById<TextView>(id).text.toString() }

    fun noteTitles() = texts(notes, R.id.textViewTheme)
    fun folderNames() = texts(folders, R.id.textViewFolderName)

    /** Waits until the list holds exactly these titles and its rows show them, then checks that they still do. */
    fun shows(vararg titles: String) {
        // The view model fills the list in place on another thread before it tells the screen: a read
        // that meets the refill is tried again.
        waitFor {
            runCatching { (notes.adapter as RvNotesAdapter).notes?.map { it.title } }.getOrNull().orEmpty() == titles.toList() &&
                runCatching { noteTitles() }.getOrNull() == titles.toList()
        }
        later(100)
        assertEquals(titles.toList(), noteTitles())
    }

    fun note(title: String) = rows(notes).first { it.findViewById<TextView>(R.id.textViewTheme).text == title }

    fun folder(name: String) = rows(folders).first { it.findViewById<TextView>(R.id.textViewFolderName).text == name }

    /** Picks a folder in the drawer as a user does: open the drawer, tap the folder. */
    fun pickFolder(name: String) {
        drawer.openDrawer(androidx.core.view.GravityCompat.START, false)
        folder(name).performClick()
        waitFor { toolbar.title == name }
        later()
    }

    fun menu(id: Int) {
        later()
        toolbar.menu.performIdentifierAction(id, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun dialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    /** Taps item i of the latest list dialog. */
    fun choose(i: Int) {
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        dialog().listView.performItemClick(null, i, i.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun button(which: Int) {
        dialog().getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun string(id: Int): String = activity.getString(id)
}
