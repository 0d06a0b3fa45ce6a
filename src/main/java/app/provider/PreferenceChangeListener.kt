/*
 * Turns default-preference edits into MainPreferenceChange events. When the changed key equals the
 * colour or swipe key, it rereads that value from the repository and sends it to the producer.
 * Other keys are ignored.
 */
package app.provider

import android.content.SharedPreferences
import app.preferences.MainPreferenceChange
import kotlinx.coroutines.channels.ProducerScope

class PreferenceChangeListener(
  private val colorsKey: String,
  private val repository: PreferencesRepository,
  private val producer: ProducerScope<MainPreferenceChange>,
  private val swipeKey: String,
) : SharedPreferences.OnSharedPreferenceChangeListener {
  override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
    when (key) {
      colorsKey -> {
        val currentColor = repository.defaultPreferencesValue
          .getString(colorsKey, "0") ?: "0"
        // trySend never suspends, so the preference callback is not blocked. Its result is not
        // checked.
        producer.trySend(MainPreferenceChange.Colors(currentColor))
      }
      swipeKey -> {
        val currentSwipe = repository.defaultPreferencesValue
          .getBoolean(swipeKey, false)
        producer.trySend(MainPreferenceChange.Swipe(currentSwipe))
      }
    }
  }
}
