/*
 * A dialog fragment that reports where a backup was written and, on Share, sends the backup file
 * through the system chooser. The uri and path travel in the fragment arguments, so they survive
 * recreation. Both buttons go through one static handler, which also dismisses the dialog.
 */
package com.fendarix.x.notepad.util.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.fendarix.x.notepad.R

/**
 * Tells that the backup was written to path and offers to share the file at uri.
 */
class ShareBackupDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // One listener serves both buttons, and the handler tells them apart by which.
        val listener = DialogInterface.OnClickListener { dialog, which -> onDialogButtonClick(this, dialog, which) }
        return AlertDialog.Builder(requireActivity())
            .setTitle(R.string.saved)
            .setMessage(requireArguments().getString(PATH))
            .setPositiveButton(R.string.share, listener)
            .setNegativeButton(R.string.cancel, listener)
            .create()
    }

    companion object {
        private const val URI = "uri"
        private const val PATH = "path"

        /**
         * These keys must match the ones read in onCreateDialog and onDialogButtonClick.
         */
        fun newInstance(uri: Uri, path: String) = ShareBackupDialog().apply {
            arguments = bundleOf(URI to uri, PATH to path)
        }

        @JvmStatic
        fun onDialogButtonClick(dialog: ShareBackupDialog, dialogInterface: DialogInterface, which: Int) {
            // Only Share starts anything; Cancel falls straight through to dismiss.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // The octet-stream type lets any app that accepts a file offer itself, and the
                // read grant lets that app open the uri.
                val intent = Intent(Intent.ACTION_SEND)
                    .setType("application/octet-stream")
                    .putExtra(Intent.EXTRA_STREAM, dialog.requireArguments().getParcelable<Uri>(URI))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                dialog.startActivity(Intent.createChooser(intent, null))
            }
            // This runs for both buttons, after the chooser has been started.
            dialogInterface.dismiss()
        }
    }
}
