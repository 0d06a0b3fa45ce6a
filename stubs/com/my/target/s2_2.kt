// Stand-in for com.my.target.s2_2, an obfuscated class of VK myTarget: an ad response; only passed around.
package com.my.target

class s2_2 : q_2()
