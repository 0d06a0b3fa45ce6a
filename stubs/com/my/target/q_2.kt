// Stand-in for com.my.target.q_2, an obfuscated class of VK myTarget: an ad response; only passed around.
package com.my.target

open class q_2
