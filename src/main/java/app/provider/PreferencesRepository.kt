/*
 * Reads and writes settings across three lazily opened SharedPreferences files: "Variables" for
 * app state, "ManualSort" exposed as-is, and the default preferences for user settings.
 * getMainSettings combines the colour and swipe settings with readVariables into one MainSettings.
 * saveVariables writes the same keys readVariables reads. observeChanges streams
 * default-preference edits.
 */
package app.provider

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.StringRes
import androidx.preference.PreferenceManager
import app.preferences.MainDefaultPreferences
import app.preferences.MainPreferences
import app.preferences.MainPreferenceChange
import app.preferences.MainSettings
import com.fendarix.x.notepad.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class PreferencesRepository(
  private val context: Context,
) {

  /**
   * lazy defers opening each file until first access, so constructing the repository does no
   * preference I/O.
   */
  private val variablesPreferences = lazy {
    context.getSharedPreferences("Variables", Context.MODE_PRIVATE)
  }
  val manualSortPreferences = lazy {
    context.getSharedPreferences("ManualSort", Context.MODE_PRIVATE)
  }
  private val defaultPreferences = lazy {
    PreferenceManager.getDefaultSharedPreferences(context)
  }

  val defaultPreferencesValue: SharedPreferences
    get() = defaultPreferences.value

  val variablesPreferencesValue: SharedPreferences
    get() = variablesPreferences.value

  fun readVariables(): MainPreferences {
    val prefsVariables = variablesPreferencesValue

    val folderNameService = prefsVariables.getString("folderNameService", "table1")

    // The fallback folder name comes from a string resource, so it follows the current locale
    // until a name is saved.
    val defaultFolderName = context.getString(R.string.main)

    val folderName = prefsVariables.getString("folderName", defaultFolderName)

    val sort = prefsVariables.getInt("sort", 0)

    val mainColor = prefsVariables.getInt("colorTheme", 0)

    // With no stored value the default is the current time, so each read before the first save
    // returns a different timestamp.
    val timeForRek = prefsVariables.getLong("timeForRek", System.currentTimeMillis())

    val folderSort = prefsVariables.getInt("folderSort", 0)

    val isFirstLaunch = prefsVariables.getBoolean("isFirstLaunch", true)

    val scrollPosition = prefsVariables.getInt("scrollPosition", 0)

    return MainPreferences(
      timeForRek = timeForRek,
      sort = sort,
      colorTheme = mainColor,
      folderNameService = folderNameService,
      folderSort = folderSort,
      isFirstLaunch = isFirstLaunch,
      scrollPosition = scrollPosition,
      folderName = folderName,
    )
  }

  fun getMainSettings(): MainSettings {
    val defPrefs = defaultPreferencesValue
    // The colour key and its "0" default match PreferenceChangeListener, so the initial values
    // agree with later change events.
    val defaultPreferences = MainDefaultPreferences(
      colors = defPrefs.getString(getStringResource(R.string.prefColors), "0") ?: "0",
      isSwipeEnabled = defPrefs.getBoolean(getStringResource(R.string.prefSwipe), false)
    )
    val variablesPreferences = readVariables()

    return MainSettings(defaultPreferences, variablesPreferences)
  }

  /**
   * Each collection runs mainDefaultSettingsFlow anew, registering its own listener that lives
   * until that collector stops.
   */
  fun observeChanges(): Flow<MainPreferenceChange> = callbackFlow { mainDefaultSettingsFlow(this@PreferencesRepository) }

  fun getStringResource(@StringRes res: Int): String {
    return context.getString(res)
  }

  fun saveVariables(preferences: MainPreferences) {
    val prefsVariables = variablesPreferencesValue
    val editor = prefsVariables.edit()

    // Keys must match those in readVariables exactly, or saved values would be read back as
    // defaults.
    editor.putString("folderNameService", preferences.folderNameService)
    editor.putString("folderName", preferences.folderName)
    editor.putInt("sort", preferences.sort)
    editor.putInt("colorTheme", preferences.colorTheme)
    editor.putLong("timeForRek", preferences.timeForRek)
    editor.putInt("folderSort", preferences.folderSort)
    editor.putBoolean("isFirstLaunch", preferences.isFirstLaunch)
    editor.putInt("scrollPosition", preferences.scrollPosition)
    // commit writes synchronously on the calling thread. Its boolean success result is not
    // checked.
    editor.commit()
  }
}
