// Stand-in for i7.i0_2, an obfuscated outside class (a pending result that a future waits for); only passed around.
package i7

class i0_2
