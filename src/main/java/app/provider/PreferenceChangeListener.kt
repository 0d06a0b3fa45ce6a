package app.provider

import android.content.SharedPreferences
import app.preferences.MainPreferenceChange
import kotlinx.coroutines.channels.ProducerScope

class PreferenceChangeListener(
  private val serviceKey: String,
  private val repository: PreferencesRepository,
  private val producer: ProducerScope<MainPreferenceChange>,
  private val booleanKey: String,
) : SharedPreferences.OnSharedPreferenceChangeListener {
  override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
    // A null key matches neither branch and is ignored.
    when (key) {
      serviceKey -> {
        // Reads through the repository rather than the passed sharedPreferences.
        val currentColor = repository.defaultPreferencesValue
          .getString(serviceKey, "0") ?: "0"
        // trySend never suspends; if the channel is closed or full, the change is dropped.
        producer.trySend(MainPreferenceChange.Colors(currentColor))
      }
      booleanKey -> {
        val currentSwipe = repository.defaultPreferencesValue
          .getBoolean(booleanKey, false)
        producer.trySend(MainPreferenceChange.Swipe(currentSwipe))
      }
    }
  }
}
