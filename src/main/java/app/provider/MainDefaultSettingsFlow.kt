/*
 * Bridges default-preference edits into a callback flow. It resolves the colour and swipe keys
 * from string resources and registers a listener that sends into this producer.
 */
package app.provider

import app.preferences.MainPreferenceChange
import com.fendarix.x.notepad.R
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<MainPreferenceChange>.mainDefaultSettingsFlow(
  repository: PreferencesRepository
) {
  val colorsKey = repository.getStringResource(R.string.prefColors)
  val swipeKey = repository.getStringResource(R.string.prefSwipe)
  val listener = PreferenceChangeListener(colorsKey, repository, this, swipeKey)

  repository.defaultPreferencesValue.registerOnSharedPreferenceChangeListener(listener)
  // awaitClose keeps the producer open and unregisters the listener on close or cancellation, so
  // the callback never outlives its collector.
  awaitClose { repository.defaultPreferencesValue.unregisterOnSharedPreferenceChangeListener(listener) }
}
