/*
 * Opens the privacy policy link with an ACTION_VIEW intent.
 */
package consent

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity

class OpenPrivacyPolicyAction(
    val activity: FragmentActivity,
) : () -> Unit {

    val privacyUrl = "https://policy-site.example/privacy-policy.html"

    override fun invoke() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl))
        // Any failure to start an activity, such as no installed app handling the link, is
        // swallowed, so the tap does nothing.
        try {
            activity.startActivity(intent)
        } catch (_: Exception) {
        }
    }
}
