/*
 * Enables or disables a dialog button as the password text changes. Acceptable text gets the
 * accent color and an enabled button, and any other text gets the primary dark color and a
 * disabled button. The button is held through a Ref.ObjectRef, so it can be assigned after the
 * watcher is built. Each update is skipped while that reference is still null.
 */
package app.passworddialog

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.fendarix.x.notepad.R
import kotlin.jvm.internal.Ref

class PasswordTextWatcher(
    private val button: Ref.ObjectRef<Button?>,
    private val dialog: AlertDialog
) : TextWatcher {
    override fun beforeTextChanged(
        charSequence: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        charSequence: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
    }

    /**
     * Only this callback acts. For example, "abc" enables the button, while "", "   " and "a b"
     * disable it. "a\tb" still enables it, because only the space character is checked.
     */
    override fun afterTextChanged(editable: Editable?) {
        // The button is enabled only for a non-blank text without spaces
        if (!editable.toString().isBlank() && !editable.toString().contains(
                " ",
                false
            )
        ) {
            button.element?.setTextColor(
                ContextCompat.getColor(
                    dialog.context,
                    R.color.colorAccent
                )
            )
            button.element?.isEnabled = true
            // Returning here stops the disable branch below from undoing the enabled state.
            return
        }
        button.element?.setTextColor(
            ContextCompat.getColor(
                dialog.context,
                R.color.colorPrimaryDark
            )
        )
        button.element?.isEnabled = false
    }
}
