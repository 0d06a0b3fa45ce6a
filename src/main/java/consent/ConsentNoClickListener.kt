/*
 * Click listener whose action is chosen by kind. With 0 it passes "consent_no" to a string
 * callback and then dismisses the dialog, and any other kind forwards target, arg and view to
 * h4_2.b.
 */
package consent

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.my.target.h4_2
import com.my.target.w3_2

class ConsentNoClickListener(
    val kind: Int,
    val target: Any,
    val arg: Any,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> { val callback = target as (String) -> Unit; val dialog = arg as AlertDialog; callback("consent_no"); dialog.dismiss() }
            else -> h4_2.b(target as h4_2, arg as w3_2, view)
        }
    }
}
