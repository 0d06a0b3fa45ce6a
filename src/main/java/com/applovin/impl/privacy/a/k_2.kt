/*
 * Routes a dialog button click to one of three handlers chosen by b, casting the untyped fields c
 * and d to the types that branch needs; a mismatch throws ClassCastException at click time.
 */
package com.applovin.impl.privacy.a

import android.content.DialogInterface
import android.net.Uri
import android.widget.EditText
import com.google.android.material.textfield.TextInputEditText
import passworddialog.PasswordDialog

class k_2(
    @JvmField val b: Int,
    @JvmField val c: Any,
    @JvmField val d: Any,
) : DialogInterface.OnClickListener {
    @Suppress("UNCHECKED_CAST")
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (this.b) {
            // Case 0 forwards both fields with the dialog and button index to c_2.g.
            0 -> c_2.g(this.c as c_2, this.d as Uri, dialog, which)
            1 -> {
                // Case 1 passes the field's current text to the stored callback and ignores which
                // button was pressed.
                val target = this.c as TextInputEditText
                val invoke = this.d as (String) -> Unit
                invoke(target.text.toString())
            }
            else -> {
                // Every other b reports the EditText's text to the password listener.
                val progressEt = this.c as EditText
                (this.d as PasswordDialog.Listener).onPasswordEntered(progressEt.text.toString())
            }
        }
    }
}
