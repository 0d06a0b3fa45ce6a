// Stand-in for l.s_2, an obfuscated outside class; only passed around.
package l

class s_2
