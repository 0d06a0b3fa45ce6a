// Stand-in for com.my.target.m_2, an obfuscated class of VK myTarget: the reason an ad request got no ad; only passed around.
package com.my.target

class m_2
