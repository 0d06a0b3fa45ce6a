// Stand-in for com.applovin.exoplayer2.a.b_2, an obfuscated class of the AppLovin SDK (a player analytics listener); only passed around.
package com.applovin.exoplayer2.a

class b_2 {
    class a_2
}
