// Stand-in for com.applovin.impl.privacy.a.a_2, an obfuscated class of the AppLovin SDK: the result of its consent flow; only passed around.
package com.applovin.impl.privacy.a

class a_2
