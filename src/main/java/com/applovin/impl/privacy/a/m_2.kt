/*
 * Runs setup when a dialog is shown, chosen by a: case 0 defers to i_2.d, and any other value
 * fetches the positive button, stores it in a shared reference and recolours its text.
 */
package com.applovin.impl.privacy.a

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.widget.TextView
import androidx.core.content.ContextCompat
import kotlin.jvm.internal.Ref

class m_2(
    @JvmField val b: Any,
    @JvmField val c: Dialog,
    @JvmField val a: Int,
) : DialogInterface.OnShowListener {
    @Suppress("UNCHECKED_CAST")
    override fun onShow(dialog: DialogInterface?) {
        when (this.a) {
            0 -> i_2.d(this.b as i_2, this.c as AlertDialog, dialog)
            else -> {
                // The button is written into the caller's reference so code holding that reference
                // can reach it later.
                val target = this.b as Ref.ObjectRef<TextView?>
                val alertDialog = this.c as androidx.appcompat.app.AlertDialog
                // -1 is DialogInterface.BUTTON_POSITIVE; the result is null when the dialog has no
                // such button, hence the check below.
                target.element = alertDialog.getButton(-1)
                val okButton: TextView? = target.element
                if (okButton != null) {
                    val colorPrimaryDark = ContextCompat.getColor(alertDialog.context, 2131099833)
                    okButton.setTextColor(colorPrimaryDark)
                }
            }
        }
    }
}
