// Stand-in for com.my.target.g_2, an obfuscated class of VK myTarget: a menu click handler of its ad views. No ad view
// is ever shown here, so the click has nothing to act on.
package com.my.target

import android.view.View
import com.my.target.common.menu.MenuAction

class g_2 {
    companion object {
        @JvmStatic
        fun a(owner: g_2, action: MenuAction, view: View) {}
    }
}
