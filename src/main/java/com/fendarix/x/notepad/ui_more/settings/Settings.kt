/*
 * Inflates the preference tree from R.xml.preferences and adjusts it each time a screen is set. It
 * strips reserved icon space from top-level items and from the "linkify" category. It shows
 * "show_save_button" only while autosave is off and gives the color and theme lists a first value
 * when none is stored. A theme choice is applied through AppCompatDelegate, and the color choice
 * is hidden in night mode.
 */
package com.fendarix.x.notepad.ui_more.settings

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreference
import com.fendarix.x.notepad.R
import utils.getUiNightMode

class Settings : PreferenceFragmentCompat() {

// Overrides =======================================================================================
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // setPreferencesFromResource passes the inflated root to setPreferenceScreen, so the
        // overridden setPreferenceScreen below runs from here.
        setPreferencesFromResource(R.xml.preferences, rootKey)
    }

    override fun setPreferenceScreen(preferenceScreen: PreferenceScreen?) {
        super.setPreferenceScreen(preferenceScreen)

        preferenceScreen?.run {
            // This loop reaches only direct children of the screen, which is why the "linkify"
            // category's items get their own loop further down.
            for (i in 0 until preferenceCount) {
                getPreference(i).isIconSpaceReserved = false
            }
        }

        // A missing required key throws IllegalArgumentException and stops setup.
        val autoSaveSwitch: SwitchPreference =
            findPreference("autosave_switch") ?: throw IllegalArgumentException("Required value was null.")
        val showButton: Preference =
            findPreference("show_save_button") ?: throw IllegalArgumentException("Required value was null.")
        if (autoSaveSwitch.isChecked) preferenceScreen?.removePreference(showButton)
        else preferenceScreen?.addPreference(showButton)
        // The listener fires before the new value is stored, so isChecked still holds the old
        // state. Switching from off to on therefore removes the button. Returning true accepts the
        // change.
        autoSaveSwitch.setOnPreferenceChangeListener { preference, newValue ->
            if (!autoSaveSwitch.isChecked) preferenceScreen?.removePreference(showButton)
            else preferenceScreen?.addPreference(showButton)
            true
        }

        findPreference<PreferenceCategory>("linkify")?.also { p ->
            for (i in 0 until p.preferenceCount) {
                p.getPreference(i).isIconSpaceReserved = false
            }
        }

        val color_pick: Preference =
            findPreference("colors_settings") ?: throw IllegalArgumentException("Required value was null.")
        // The cast throws ClassCastException if the "colors_settings" preference is not a
        // ListPreference.
        val color_pref = color_pick as ListPreference
        // A null value means nothing has been stored yet, so the first entry becomes the default.
        if (color_pref.value == null) {
            color_pref.setValueIndex(0)
        }

        findPreference<ListPreference>("theme")?.also {
            if (it.value == null) {
                // With no stored theme, the default is entry index 2 on API 28 and later and index
                // 0 on older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) it.setValueIndex(2)
                else it.setValueIndex(0)
            }
        }?.setOnPreferenceChangeListener { _, newValue ->
            when (newValue) {
                "0" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                "1" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                "2" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            }
            // Values other than "0", "1" and "2" leave the night mode unchanged, but the change is
            // still accepted.
            true
        }

        // In the night UI mode the color choice is hidden
        if (getUiNightMode(this) == Configuration.UI_MODE_NIGHT_YES) preferenceScreen?.removePreference(color_pref)
        else preferenceScreen?.addPreference(color_pref)
    }
}
