/*
 * Builds the password prompt dialog by inflating the password layout, wiring its end icon to empty
 * the input, and giving the input view and the callback to the OK button's listener. The dialog
 * asks for the soft keyboard to be visible when it opens.
 */
package app.passworddialog

import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import callbacks.PasswordCallback
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fendarix.x.notepad.R
import com.fendarix.x.notepad.ui.main.DialogClickListener

object PasswordDialogs {
fun create (
    activity: FragmentActivity,
    callback: PasswordCallback
) : AlertDialog {
    val builder = AlertDialog.Builder(activity)
    val view = activity.layoutInflater.inflate(R.layout.dialog_password, null)
    val passwordInput = view.findViewById<TextInputEditText>(R.id.password_text_input)
    // The end icon clears the field. The safe call skips clearing when the text is null.
    view.findViewById<TextInputLayout>(R.id.dialog_password_input_layout).setEndIconOnClickListener {
        passwordInput.text?.clear()
    }
    builder.setView(view).setTitle(R.string.label_password).setMessage(R.string.message_password)
        .setIcon(R.drawable.ic_lock)
        .setPositiveButton("OK", DialogClickListener(2, passwordInput, callback))
    val alert = builder.create()
    // The safe call skips the keyboard request if the dialog has no window.
    alert.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    return alert
}
}
