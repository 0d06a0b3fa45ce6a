// Stand-in for com.applovin.impl.mediation.debugger.ui.d.a_2, an obfuscated class of the AppLovin SDK (a mediation debugger list section); only passed around.
package com.applovin.impl.mediation.debugger.ui.d

class a_2
