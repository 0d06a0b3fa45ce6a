// Stand-in for t.b_2, an obfuscated outside class; its nested a_2 is a block that runs and may give a result.
package t

class b_2 {
    interface a_2 {
        fun execute(): Any?
    }
}
