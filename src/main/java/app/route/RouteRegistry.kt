/*
 * Holds a store whose type depends on kind: the kind-only constructor uses null for 3, a
 * LinkedHashSet for 6 and a ConcurrentHashMap for any other kind.
 */
package app.route

import app.util.ToStringSingleHelper
import java.lang.reflect.Field
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import y7.f0_2

class RouteRegistry(
    var store: Any?,
    private val kind: Int
) {
    constructor(kind: Int) : this(
        store = when (kind) {
            3 -> null
            6 -> LinkedHashSet<Any>()
            else -> ConcurrentHashMap<Any, Any>()
        },
        kind = kind
    )

    @Synchronized
    internal fun removeRoute(route: f0_2) {
        (store as MutableSet<f0_2>).remove(route)
    }

    /**
     * Kind 0 prints the store as a Field; kind 5 passes it as a String to the helper between '<'
     * and '>'.
     */
    override fun toString(): String = when (kind) {
        0 -> (store as Field).toString()
        5 -> ToStringSingleHelper.appendAndToString(StringBuilder("<"), store as String, '>')
        else -> super.toString()
    }
}
