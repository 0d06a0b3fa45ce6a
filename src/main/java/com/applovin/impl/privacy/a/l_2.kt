/*
 * Sends a dialog button click to one of nine targets picked by b, with c cast to whatever that
 * target expects. Cases 0 to 7 call a static handler, passing the dialog and button index. Any
 * other b treats c as a callback that only receives the button index.
 */
package com.applovin.impl.privacy.a

import android.content.DialogInterface
import android.net.Uri
import com.applovin.impl.sdk.b.b_2
import com.fendarix.x.notepad.ui.activity.feedback.DialogNo
import com.fendarix.x.notepad.ui.activity.feedback.DialogRoot
import com.fendarix.x.notepad.ui.activity.feedback.DialogYes
import com.fendarix.x.notepad.ui.main.MainFragment
import com.fendarix.x.notepad.util.dialogs.AutoBackupPermissionDialog

class l_2(
    @JvmField val c: Any,
    @JvmField val b: Int,
) : DialogInterface.OnClickListener {
    @Suppress("UNCHECKED_CAST")
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (this.b) {
            // Cases 0 and 1 pass c as a plain value rather than as a handler owner.
            0 -> c_2.c(this.c as Uri, dialog, which)
            1 -> b_2.f(this.c as Runnable, dialog, which)
            2 -> b_2.b(this.c as b_2, dialog, which)
            3 -> DialogNo.sendFeedbackEmail(this.c as DialogNo, dialog, which)
            4 -> DialogRoot.showYesDialog(this.c as DialogRoot, dialog, which)
            5 -> DialogYes.openStorePage(this.c as DialogYes, dialog, which)
            // This handler takes the dialog before its owner, unlike the other branches.
            6 -> MainFragment.onSortDialogClick(dialog, this.c as MainFragment, which)
            7 -> AutoBackupPermissionDialog.onButtonClick(this.c as AutoBackupPermissionDialog, dialog, which)
            else -> {
                // The fallback covers every b above 7 and any negative b.
                val invoke = this.c as (Int) -> Unit
                invoke(which)
            }
        }
    }
}
