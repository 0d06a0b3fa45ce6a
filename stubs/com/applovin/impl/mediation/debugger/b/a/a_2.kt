// Stand-in for com.applovin.impl.mediation.debugger.b.a.a_2, an obfuscated class of the AppLovin SDK (mediation debugger); only passed around.
package com.applovin.impl.mediation.debugger.b.a

class a_2
