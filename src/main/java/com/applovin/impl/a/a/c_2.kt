/*
 * Forwards a view click to one of thirteen branches chosen by caseId, casting the stored target to
 * whatever that case needs. Some cases act on the target directly (hide, finish or a stored
 * function), while others pass the target and the view to a static handler. caseId 12 and any
 * value outside 0 to 11 reach the last branch.
 */
package com.applovin.impl.a.a

import android.view.View
import com.google.android.material.search.SearchView
import com.google.android.material.textfield.i_2
import com.fendarix.x.notepad.ui.activity.error.ActivityError
import com.fendarix.x.notepad.ui.activity.error.ActivitySystemBackupError
import com.fendarix.x.notepad.ui.activity.share.ShareIntentActivity
import com.fendarix.x.notepad.ui.search.SearchFragment
import com.fendarix.x.notepad.ui_more.buy.FragmentBuy
import com.my.target.a8_2
import com.my.target.v_2
import com.my.target.w0_2

// Click listener that forwards the click to one of several handlers, selected by caseId.
class c_2(val target: Any?, val caseId: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (caseId) {
            0 -> a_2.e(target as a_2, view)
            1 -> com.applovin.impl.mediation.debugger.ui.a.e_2.b(target as com.applovin.impl.mediation.debugger.ui.a.e_2, view)
            2 -> (target as SearchView).hide()
            3 -> (target as i_2).u()
            // The target must be a function taking no arguments; the clicked view is not passed to
            // it.
            4 -> (target as () -> Unit).invoke()
            5 -> ActivityError.onCloseClick(target as ActivityError, view)
            6 -> ActivitySystemBackupError.onCloseClick(target as ActivitySystemBackupError, view)
            // The activity is closed directly, without going through a handler, and the view is
            // ignored.
            7 -> (target as ShareIntentActivity).finish()
            8 -> SearchFragment.onBackClicked(target as SearchFragment, view)
            9 -> FragmentBuy.onBuyButtonClick(target as FragmentBuy, view)
            10 -> a8_2.c(target as a8_2, view)
            11 -> v_2.a(target as v_2, view)
            else -> w0_2.a(target as w0_2, view)
        }
    }
}
