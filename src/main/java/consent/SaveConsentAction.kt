/*
 * Saves a consent string under the key "consent" in private preferences, reusing the owner's
 * SharedPreferences or loading and caching it there on first use.
 */
package consent

import android.content.Context
import androidx.fragment.app.FragmentActivity

class SaveConsentAction(
    val owner: ConsentDialog,
    val activity: FragmentActivity,
) : (String) -> Unit {
    override fun invoke(consent: String) {
        var prefs = owner.prefs
        if (prefs == null) {
            prefs = activity.getSharedPreferences("com.fendarix.rek.consent", Context.MODE_PRIVATE)
            owner.prefs = prefs
        }
        // The owner's field is updated before apply, which writes to disk asynchronously.
        prefs?.edit()?.let {
            owner.consent = consent
            it.putString("consent", consent)
            it.apply()
        }
    }
}
