// Stand-in for com.applovin.mediation.MaxDebuggerAdUnitWaterfallsListActivity (the AppLovin SDK mediation debugger screen); never started here.
package com.applovin.mediation

import android.app.Activity

open class MaxDebuggerAdUnitWaterfallsListActivity : Activity()
