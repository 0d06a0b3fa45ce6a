// Stand-in for com.applovin.impl.sdk.utils.b_2, an obfuscated class of the AppLovin SDK; its nested a_2 is told of a created activity.
package com.applovin.impl.sdk.utils

import android.app.Activity

class b_2 {
    interface a_2 {
        fun onActivityCreated(activity: Activity)
    }
}
