// Stand-in for com.google.android.material.textfield.i_2, an obfuscated name that Material 1.11.0 does not hold (an end
// icon delegate of another Material build). With no text field behind it, u() has nothing to act on.
package com.google.android.material.textfield

class i_2 {
    fun u() {}
}
