/*
 * Builds a delete confirmation; the caller decides when to show it.
 */
package dialogs

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.fendarix.x.notepad.R

/**
 * A null activity makes requireNotNull throw IllegalArgumentException inside create, before any
 * dialog exists.
 */
object DeleteDialogs {
    /**
     * Asks before deleting; onConfirm runs only on "yes".
     */
    fun create(activity: FragmentActivity?, onConfirm: () -> Unit): AlertDialog =
        AlertDialog.Builder(requireNotNull(activity))
            .setTitle(R.string.delete)
            .setNegativeButton(R.string.no) { _, _ -> }
            .setPositiveButton(R.string.yes) { _, _ -> onConfirm() }
            .create()
}
