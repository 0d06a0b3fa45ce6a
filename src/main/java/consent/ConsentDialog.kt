/*
 * Shows a consent dialog built from the dialog_gdpr layout. Tapping the message text opens the
 * privacy policy, and the two buttons save "consent_yes" or "consent_no" through
 * SaveConsentAction, which stores the string and caches its SharedPreferences back in this
 * object's fields. Right after the dialog appears, the activity is pinned to its current screen
 * orientation, and OrientationResetListener releases that pin when the dialog is dismissed.
 */
package consent

import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.graphics.Point
import android.view.Surface
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.fendarix.x.notepad.R

class ConsentDialog {

    /**
     * Set by SaveConsentAction to the string it last saved, and null until a button is tapped.
     */
    var consent: String? = null
    /**
     * Loaded lazily by SaveConsentAction on the first save, then reused on later saves.
     */
    var prefs: SharedPreferences? = null

    fun show(activity: FragmentActivity, cancelable: Boolean) {
        val openPrivacyPolicy = OpenPrivacyPolicyAction(activity)
        val saveConsent = SaveConsentAction(this, activity)

        val consentView =
            activity.layoutInflater.inflate(R.layout.dialog_gdpr, null)

        val dialog = AlertDialog.Builder(activity)
            .setView(consentView)
            .setCancelable(cancelable)
            .setOnDismissListener(OrientationResetListener(activity))
            .create()

        val descriptionTv = consentView.findViewById<TextView>(R.id.consent_message_tv)
        val acceptBtn = consentView.findViewById<Button>(R.id.consent_yes_btn)
        val declineBtn = consentView.findViewById<Button>(R.id.consent_no_btn)

        descriptionTv.setOnClickListener(
            com.applovin.impl.a.a.c_2(openPrivacyPolicy, 4)
        )
        // Both buttons use kind 0, which saves the matching string first and then dismisses the
        // dialog.
        acceptBtn.setOnClickListener(ViewClickDispatcher(0, saveConsent, dialog))
        declineBtn.setOnClickListener(ConsentNoClickListener(0, saveConsent, dialog))

        dialog.show()

        // Lock the current orientation while the dialog is shown; it is released on dismiss.
        val display = activity.windowManager.defaultDisplay
        val rotation = display.rotation

        val point = Point()
        // The current width and height are read after the rotation because rotation alone does not
        // say which way the screen faces; that depends on the device's natural orientation.
        display.getSize(point)

        val height = point.y
        val width = point.x

        // At ROTATION_90 a 2400x1080 size locks LANDSCAPE and a 1080x2400 size locks
        // REVERSE_PORTRAIT. ROTATION_0 falls to the else branch, and equal sides always take the
        // second choice of their branch.
        when (rotation) {
            Surface.ROTATION_90 -> activity.requestedOrientation =
                if (width > height)
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                else
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            Surface.ROTATION_180 -> activity.requestedOrientation =
                if (height > width)
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                else
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            Surface.ROTATION_270 -> activity.requestedOrientation =
                if (width > height)
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                else
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else -> activity.requestedOrientation =
                if (height > width)
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                else
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }
}
