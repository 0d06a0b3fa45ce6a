// Stand-in for o.c_2, an obfuscated outside class; its nested a_2 names why an event was dropped.
package o

class c_2 {
    enum class a_2 { INVALID_PAYLOD }
}
