// Stand-in for com.applovin.impl.mediation.debugger.ui.d.c_2, an obfuscated class of the AppLovin SDK (a mediation debugger list cell); only passed around.
package com.applovin.impl.mediation.debugger.ui.d

class c_2
