/*
 * Implements one click listener for many screens: it stores a single target and a case number, and
 * onClick casts the target to the type that case expects. Cases 4, 5 and 13 act on text fields
 * inline; the rest forward the target and the clicked view to a static handler. Any caseId of 20
 * or more, or a negative one, reaches the last branch. A target of the wrong type throws
 * ClassCastException on click, not at construction.
 */
package com.applovin.impl.a.a.b.a

import android.text.method.PasswordTransformationMethod
import android.view.View
import com.applovin.impl.mediation.debugger.ui.a.e_2
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.p_2
import com.fendarix.x.notepad.databinding.ToolbarSearchBinding
import com.fendarix.x.notepad.ui.activity.share.ShareIntentActivity
import com.fendarix.x.notepad.ui.note.NoteFragment
import com.fendarix.x.notepad.ui.note_rb.NoteRBFragment
import com.fendarix.x.notepad.ui.search.SearchFragment
import com.fendarix.x.notepad.ui_more.buy.FragmentBuy
import com.fendarix.x.notepad.ui_more.io.IoFragment
import com.fendarix.x.notepad.ui_more.settings.FragmentSettings
import com.my.target.a8_2
import com.my.target.h4_2
import com.my.target.i8_2
import com.my.target.t6_2
import com.yandex.div.internal.widget.SelectView
import com.yandex.div.internal.widget.menu.OverflowMenuWrapper

// Click listener that forwards the click to one of several handlers, selected by caseId.
class d_2(val target: Any?, val caseId: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (caseId) {
            0 -> c_2.a(target as c_2, view)
            1 -> e_2.a(target as e_2, view)
            2 -> MaxNativeAdView.b(target as MaxNativeAd, view)
            3 -> com.google.android.material.sidesheet.e_2.b(target as com.google.android.material.sidesheet.e_2, view)
            4 -> {
                val delegate = target as com.google.android.material.textfield.c_2
                // When i is null the click does nothing, and q is not called either.
                delegate.i?.let { editText ->
                    editText.text?.clear()
                    delegate.q()
                }
            }
            5 -> {
                val passwordToggle = target as p_2
                val editText = passwordToggle.f
                if (editText != null) {
                    // The cursor end is saved before the transformation is swapped and restored
                    // afterward, so the caret stays where the user left it.
                    val selectionEnd = editText.selectionEnd
                    // If a password transformation is present it is removed, showing the text; any
                    // other state, including none, gets the password transformation.
                    if (passwordToggle.f?.transformationMethod is PasswordTransformationMethod) {
                        passwordToggle.f?.transformationMethod = null
                    } else {
                        passwordToggle.f?.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // selectionEnd is -1 when there is no selection, and setSelection with a
                    // negative index throws, so the restore is skipped in that case.
                    if (selectionEnd >= 0) {
                        passwordToggle.f?.setSelection(selectionEnd)
                    }
                    // q runs after either direction of the toggle, but only when f was non-null.
                    passwordToggle.q()
                }
            }
            6 -> ShareIntentActivity.reportErrorOnClick(target as ShareIntentActivity, view)
            7 -> NoteFragment.onViewClick(target as NoteFragment, view)
            8 -> NoteRBFragment.onToolbarNavigationClick(target as NoteRBFragment, view)
            9 -> SearchFragment.onClearClicked(target as ToolbarSearchBinding, view)
            10 -> FragmentBuy.onToolbarNavigationClick(target as FragmentBuy, view)
            11 -> IoFragment.handleBackPressed(target as IoFragment, view)
            12 -> FragmentSettings.onNavigationClick(target as FragmentSettings, view)
            13 -> {
                // Switches the field between password input (129) and plain text input (16385)
                val input = target as TextInputEditText
                // The typeface is saved and set back because changing inputType can replace it,
                // for example with a monospace face for password input.
                val typeface = input.typeface
                val inputType = input.inputType
                // Only these two values swap: 129 becomes 16385 and 16385 becomes 129. Any other
                // type, such as 1, is left unchanged, but the typeface and cursor steps still run.
                if (inputType != 129) {
                    if (inputType == 16385) {
                        input.inputType = 129
                    }
                } else {
                    input.inputType = 16385
                }
                input.typeface = typeface
                // The !! throws if getText returns null. Otherwise the cursor moves to the end:
                // for 8 characters, index 8.
                val content = input.text!!
                input.setSelection(content.length)
            }
            14 -> a8_2.b(target as a8_2, view)
            15 -> com.my.target.d_2.a(target as com.my.target.d_2, view)
            16 -> h4_2.a(target as h4_2, view)
            17 -> i8_2.a(target as i8_2, view)
            18 -> t6_2.b(target as t6_2, view)
            19 -> SelectView.b(target as SelectView, view)
            else -> OverflowMenuWrapper.a(target as OverflowMenuWrapper, view)
        }
    }
}
