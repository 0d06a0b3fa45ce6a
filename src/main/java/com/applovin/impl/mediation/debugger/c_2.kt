/*
 * Routes a dialog button press to one of eight branches chosen by caseId, casting the stored
 * target to the type that case needs. Every case except 6 passes on the dialog and the pressed
 * button index. caseId 7 and any value outside 0 to 6 reach the final branch.
 */
package com.applovin.impl.mediation.debugger

import android.app.Activity
import android.content.DialogInterface
import com.fendarix.x.notepad.ui.activity.feedback.DialogNo
import com.fendarix.x.notepad.ui.activity.feedback.DialogRoot
import com.fendarix.x.notepad.ui.activity.feedback.DialogYes
import com.fendarix.x.notepad.util.dialogs.AutoBackupPermissionDialog
import com.fendarix.x.notepad.util.dialogs.ShareBackupDialog
import util.CommonUtils

// Dialog button listener that forwards the click to one of several handlers, selected by caseId.
class c_2(val target: Any?, val caseId: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (caseId) {
            0 -> b_2.a(target as b_2, dialog, which)
            1 -> com.applovin.impl.sdk.b.b_2.c(target as com.applovin.impl.sdk.b.b_2, dialog, which)
            2 -> DialogNo.finishActivity(target as DialogNo, dialog, which)
            3 -> DialogRoot.showNoDialog(target as DialogRoot, dialog, which)
            4 -> DialogYes.finishActivity(target as DialogYes, dialog, which)
            5 -> AutoBackupPermissionDialog.onDialogButtonClick(target as AutoBackupPermissionDialog, dialog, which)
            // The target must be an Activity. Both the dialog and which are dropped, so every
            // button using this listener gets the same reaction.
            6 -> CommonUtils.onAutoBackupUriClick(target as Activity)
            else -> ShareBackupDialog.onDialogButtonClick(target as ShareBackupDialog, dialog, which)
        }
    }
}
