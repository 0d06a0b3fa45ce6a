// Stand-in for g2.d_2, an obfuscated exception class of Firebase Remote Config (a throttled fetch).
package g2

class d_2(message: String? = null) : Exception(message)
