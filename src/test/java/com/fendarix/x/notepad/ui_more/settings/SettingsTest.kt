/*
 * Checks that each setting takes effect on the screen it controls. The theme sets night mode at
 * once and again when the application's onCreate runs. The note colours recolour the main list,
 * even while its view is gone, and swipe turns the list's touch helper on and off. Autosave
 * reveals the save-button setting and the editor's save button, and the linkify switches choose
 * which links the editor marks. Settings are changed through helpers that stand in for a list pick
 * or a switch tap. Night mode is static, so it is reset after each test.
 */
package com.fendarix.x.notepad.ui_more.settings

import android.content.res.Configuration
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatDelegate
import androidx.cardview.widget.CardView
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import androidx.recyclerview.widget.ItemTouchHelper
import app.model.NoteEntity
import com.fendarix.x.notepad.R
import com.fendarix.x.notepad.ui.main.MainFragment
import com.fendarix.x.notepad.ui.main.MainScreen
import com.fendarix.x.notepad.ui.main.Seed
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import utils.getNoteColors

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @After
    fun resetNightMode() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    /**
     * Settings is a child inside FragmentSettings's container, so this waits for the outer
     * fragment and then for the inner one in flContainer.
     */
    private fun MainScreen.openSettings(): Settings {
        menu(R.id.i_settings)
        val host = { activity.supportFragmentManager.findFragmentByTag(FragmentSettings::class.java.name) }
        waitFor { host()?.childFragmentManager?.findFragmentById(R.id.flContainer) is Settings }
        // the screen covers the list below it and keeps taps on its empty parts
        assertTrue(host()!!.requireView().let { it.background != null && it.isClickable })
        return host()!!.childFragmentManager.findFragmentById(R.id.flContainer) as Settings
    }

    /** A pick in the list dialog: the listener may veto, then the value is stored. */
    private fun Settings.choose(key: String, value: String) {
        val list = findPreference<ListPreference>(key)!!
        // Going through callChangeListener, not only setting value, makes the screen's own change
        // handling run.
        if (list.callChangeListener(value)) list.value = value
    }

    /**
     * The key is a string resource, resolved first; performClick flips the switch and runs its
     * listener.
     */
    private fun Settings.switch(key: Int) = findPreference<SwitchPreference>(getString(key))!!.performClick()

    private fun MainScreen.openNote(title: String): EditText {
        // Leaves settings by popping the back stack, so the main list is on screen before the note
        // is tapped.
        activity.supportFragmentManager.popBackStackImmediate()
        later()
        note(title).performClick()
        // Waits until the editor has loaded the note's text, so its spans can be read.
        waitFor { view<EditText>(R.id.et_content)?.text?.isNotEmpty() == true }
        return view(R.id.et_content)
    }

    private fun MainScreen.swipeEnabled(): Boolean {
        // Reads MainFragment's private itemTouchHelper and then ItemTouchHelper's private
        // mCallback by name, since neither shows whether swiping is on; renaming either field
        // breaks this helper.
        val helper = MainFragment::class.java.getDeclaredField("itemTouchHelper").apply { isAccessible = true }.get(fragment)
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper)
        return (callback as ItemTouchHelper.Callback).isItemViewSwipeEnabled
    }

    @Test
    fun themeSwitchesNightModeAtOnceAndAgainAtTheNextStart() {
        // Picking theme value 1 must switch to MODE_NIGHT_YES at once.
        MainScreen().openSettings().choose("theme", "1")
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // Resetting night mode and rerunning the application's onCreate shows that the stored
        // choice is applied again at start.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        Seed.app.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    @Config(qualifiers = "night")
    fun nightModeOffersNoNoteColours() {
        assertNull(MainScreen().openSettings().findPreference<Preference>("colors_settings"))
    }

    @Test
    fun coloursRecolourTheMainListAndSwipeTurnsOnAndOff() {
        Seed.note("n", color = "color1")
        val s = MainScreen()
        s.shows("n")
        val card = { s.note("n").findViewById<CardView>(R.id.cardView).cardBackgroundColor.defaultColor }
        // Colour color1 from palette 1 in day mode; it is checked to differ first, so the later
        // wait proves a change.
        val blue = getNoteColors(Configuration.UI_MODE_NIGHT_NO, "1", s.activity)["color1"]
        assertNotEquals(blue, card())
        val settings = s.openSettings()
        settings.choose(s.string(R.string.prefColors), "1")
        s.waitFor { card() == blue }
        // a change made while the list has no view shows when it has one again
        val fm = s.activity.supportFragmentManager
        fm.beginTransaction().detach(s.fragment).commitNow()
        settings.choose(s.string(R.string.prefColors), "2")
        // The view model takes palette 2 while the list has no view.
        s.waitFor { s.fragment.viewModel.colors == "2" }
        fm.beginTransaction().attach(s.fragment).commitNow()
        s.waitFor { card() == getNoteColors(Configuration.UI_MODE_NIGHT_NO, "2", s.activity)["color1"] }

        // Each tap flips the switch, so two taps check both directions.
        settings.switch(R.string.prefSwipe)
        s.waitFor { s.swipeEnabled() }
        settings.switch(R.string.prefSwipe)
        s.waitFor { !s.swipeEnabled() }
    }

    @Test
    fun autosaveOffShowsTheSaveButtonAndLinkifySwitchesPickTheEditorsLinks() {
        // The content holds an email address and a web address, so each linkify switch can be seen
        // on its own.
        Seed.dao.createEmptyNote(NoteEntity(-1, "n", "a@b.co https://x.org", "d", "color0", 0L, null, "table1", "Main"))
        val s = MainScreen()
        s.shows("n")
        var settings = s.openSettings()
        // Before autosave is switched, show_save_button is not on the screen.
        assertNull(settings.findPreference<Preference>("show_save_button"))
        // Collects the URLSpan targets in the editor text; email links carry a mailto: target.
        val links = { e: EditText -> (e.text as Spanned).getSpans(0, e.length(), URLSpan::class.java).map { it.url } }
        // At first only the web address is linked and the save button is gone.
        assertEquals(listOf("https://x.org"), links(s.openNote("n")))
        assertEquals(View.GONE, s.view<View>(R.id.fab_save).visibility)
        s.activity.supportFragmentManager.popBackStackImmediate()

        settings = s.openSettings()
        settings.switch(R.string.saved_preferences_autosave)
        assertNotNull(settings.findPreference<Preference>("show_save_button"))
        // Flipping both switches leaves only the email address linked.
        settings.switch(R.string.saved_preferences_linkify_web)
        settings.switch(R.string.saved_preferences_linkify_email)
        assertEquals(listOf("mailto:a@b.co"), links(s.openNote("n")))
        assertEquals(View.VISIBLE, s.view<View>(R.id.fab_save).visibility)
    }
}
