// Stand-in for com.my.target.w3_2, an obfuscated class of VK myTarget; only passed around.
package com.my.target

class w3_2
