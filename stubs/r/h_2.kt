// Stand-in for r.h_2, an obfuscated outside class holding an event store c and a drop counter i, both kept in memory.
package r

import l.s_2

class h_2 {
    val c = Store()
    val i = Counter()

    class Store {
        val events = mutableListOf<Any?>()

        fun A(event: s_2): Any? {
            events.add(event)
            return event
        }

        fun t(dropped: Iterable<*>) {
            events.removeAll(dropped.toSet())
        }
    }

    class Counter {
        val counts = mutableMapOf<Pair<o.c_2.a_2, String>, Long>()

        fun c(count: Long, reason: o.c_2.a_2, name: String) {
            counts.merge(reason to name, count, Long::plus)
        }
    }
}
