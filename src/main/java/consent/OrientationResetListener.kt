/*
 * When the dialog is dismissed, orientation control goes back to the system by clearing the
 * orientation the activity had requested.
 */
package consent

import android.app.Activity
import android.content.DialogInterface
import android.content.pm.ActivityInfo

class OrientationResetListener(
    val activity: Activity,
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }
}
