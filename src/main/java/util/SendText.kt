package util

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Offers the text to the user's mail app, addressed to the developer. Nothing happens when no
 * app handles mailto.
 */
fun sendText(activity: Activity, subject: String, text: String) {
    val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "developer@mail.example", null))
    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
    emailIntent.putExtra(Intent.EXTRA_TEXT, text)
    if (emailIntent.resolveActivity(activity.packageManager) != null) {
        activity.startActivity(Intent.createChooser(emailIntent, null))
    }
}
