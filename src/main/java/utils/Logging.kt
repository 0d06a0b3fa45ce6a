/*
 * Verbose logging, tagged with the simple name of the given class.
 */
package utils

import android.util.Log

fun logV(clazz: Class<*>, message: String) {
    Log.v(clazz.simpleName, message)
}
