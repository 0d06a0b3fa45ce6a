// Stand-in for com.my.target.q6_2, an obfuscated class of VK myTarget: a native banner ad response; only passed around.
package com.my.target

class q6_2 : q_2()
