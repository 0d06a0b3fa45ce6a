// Stand-in for com.my.target.h3_2, an obfuscated class of VK myTarget; only passed around.
package com.my.target

class h3_2
