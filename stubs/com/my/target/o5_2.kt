// Stand-in for com.my.target.o5_2, an obfuscated class of VK myTarget; only its nested type is passed around.
package com.my.target

class o5_2 {
    class a_2
}
