/*
 * Shows a titled message whose single OK button only closes it.
 */
package helpers

import android.app.Activity
import androidx.appcompat.app.AlertDialog

object AlertHelper {
    fun showAlert(activity: Activity, title: String, message: String) {
        // show builds and displays the dialog at once, and nothing is returned to the caller.
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
