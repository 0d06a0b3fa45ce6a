/*
 * Forwards password-dialog events to MainFragment. An entered password is posted to mHandler with
 * a 400 ms delay, or dropped if mHandler is null. A click calls clearRecycleBinStatic.
 */
package com.fendarix.x.notepad.ui.main

import com.applovin.impl.sdk.utils.c0_2
import passworddialog.PasswordDialog

class BackupCallbacks(
    private val fragment: MainFragment
): PasswordDialog.OnPasswordEntered, PasswordDialog.OnClick {

    override fun onPasswordEntered(password: String?) {
        fragment.mHandler?.postDelayed(c0_2(13, fragment, password), 400)
    }

    override fun onClick() {
        MainFragment.clearRecycleBinStatic(fragment)
    }
}
