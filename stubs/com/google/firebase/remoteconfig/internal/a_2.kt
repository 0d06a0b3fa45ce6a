// Stand-in for com.google.firebase.remoteconfig.internal.a_2, an obfuscated class of Firebase Remote Config (its fetch handler); h is its fetch metadata in SharedPreferences.
package com.google.firebase.remoteconfig.internal

import android.content.SharedPreferences

class a_2(val h: Metadata) {
    class Metadata(val a: SharedPreferences) {
        val b = Any()

        fun c() = setStatus(1)

        fun d() = setStatus(2)

        private fun setStatus(status: Int) {
            synchronized(b) { a.edit().putInt("last_fetch_status", status).apply() }
        }
    }
}
