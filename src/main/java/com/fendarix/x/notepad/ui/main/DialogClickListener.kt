/*
 * Folds several dialog button handlers into one DialogInterface.OnClickListener. listenerType
 * selects the branch, and item1 and item2 are cast to the pair that branch expects, so a
 * mismatched pairing throws ClassCastException when the button is clicked.
 */
package com.fendarix.x.notepad.ui.main

import android.app.Activity
import android.content.DialogInterface
import android.widget.EditText
import com.google.android.material.textfield.TextInputEditText
import helpers.AlertHelper
import passworddialog.PasswordDialog
import utils.CommonUtils

class DialogClickListener(
    private val listenerType: Int,
    private val item1: Any,
    private val item2: Any,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when(listenerType) {
            0 -> {
                item1 as MainFragment; item2 as String
                MainFragment.onFolderLongClickItem(item1, item2, dialog, which)
            }
            1 -> {
                item1 as (Enum<*>) -> Unit; item2 as Array<Enum<*>>
                // which is used directly as an index into item2, so this branch suits list-item
                // clicks, where which is the tapped position.
                item1.invoke(item2[which])
            }
            2 -> {
                item1 as TextInputEditText; item2 as (String) -> Unit
                item2.invoke(item1.text.toString())
            }
            3 -> {
                item1 as EditText; item2 as PasswordDialog.OnPasswordEntered
                item2.onPasswordEntered(item1.text.toString())
            }
            4 -> {
                item1 as Activity; item2 as () -> Unit
                // resetBackupState finishes before the callback is invoked.
                CommonUtils.resetBackupState(item1)
                item2.invoke()
            }
            else -> {
                item1 as Activity; item2 as String
                AlertHelper.showAlert(item1, "NOTEPAD. BACKUP ERROR", item2)
            }
        }
    }
}
