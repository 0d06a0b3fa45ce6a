// Stand-in for com.my.target.q9, an obfuscated class of VK myTarget: a banner ad response; only passed around.
package com.my.target

class q9 : q_2()
