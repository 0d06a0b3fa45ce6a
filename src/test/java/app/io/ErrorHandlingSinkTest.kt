/*
 * Wraps a sink whose write and flush always throw. ErrorHandlingSink hands the first IOException
 * to its callback and does not call the inner sink again, so the flush error is never reported.
 */
package app.io

import okio.Buffer
import okio.Sink
import okio.Timeout
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.IOException

class ErrorHandlingSinkTest {
    @Test
    fun reportsTheFirstFailureOnlyAndThenDropsWrites() {
        var writes = 0
        val failing = object : Sink {
            override fun write(source: Buffer, byteCount: Long) { writes++; throw IOException("disk full") }
            override fun flush() = throw IOException("flush")
            override fun timeout() = Timeout.NONE
            override fun close() {}
        }
        val errors = mutableListOf<IOException>()
        val sink = ErrorHandlingSink(failing) { errors.add(it) }
        val source = Buffer().writeUtf8("hello")
        sink.write(source, 2)
        sink.write(source, 3)
        sink.flush()
        assertEquals(listOf("disk full"), errors.map { it.message })
        assertEquals(1, writes)
        // Worked count: hello is 5 bytes, and the failed first write consumes none of them. The
        // dropped second write still takes its 3 bytes, which leaves 2.
        assertEquals(2L, source.size)
    }
}
