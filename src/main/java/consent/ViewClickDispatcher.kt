/*
 * Shared click listener that routes by kind. Kind 0 passes "consent_yes" to a string callback and
 * then dismisses the dialog. Kinds 1 and 2 hand a string to the send handler of one of two error
 * activities. Kind 3 and any other value forward target and arg to x6_2 and g_2 code respectively.
 */
package consent

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.fendarix.x.notepad.ui.activity.error.ActivityError
import com.fendarix.x.notepad.ui.activity.error.ActivitySystemBackupError
import com.ironsource.x6_2
import com.my.target.common.menu.MenuAction
import com.my.target.g_2

class ViewClickDispatcher(
    val kind: Int,
    val target: Any,
    val arg: Any,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> { val callback = target as (String) -> Unit; val dialog = arg as AlertDialog; callback("consent_yes"); dialog.dismiss() }
            1 -> ActivityError.onSendClick(target as ActivityError, arg as String, view)
            2 -> ActivitySystemBackupError.onSendClick(target as ActivitySystemBackupError, arg as String, view)
            // Nothing runs when source.i is null.
            3 -> { val source = target as x6_2; val viewName = arg as x6_2.b_2; source.i?.a(viewName) }
            else -> g_2.a(target as g_2, arg as MenuAction, view)
        }
    }
}
