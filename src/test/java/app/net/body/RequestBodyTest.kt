/*
 * Checks that each request body writes its whole content and reports a matching contentLength. The
 * file body reads the file on every writeTo call, so it can be written more than once.
 */
package app.net.body

import okhttp3.MediaType.Companion.toMediaType
import okio.Buffer
import okio.ByteString.Companion.encodeUtf8
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File

class RequestBodyTest {
    @Test
    fun fileBodyWritesTheWholeFileEachTime() {
        val file = File.createTempFile("body", ".txt").apply { writeText("note text"); deleteOnExit() }
        val body = FileRequestBody(file, "text/plain".toMediaType())
        val sink = Buffer()
        body.writeTo(sink)
        body.writeTo(sink)
        // note text is 9 bytes, and two writes give it twice in a row.
        assertEquals(9L, body.contentLength())
        assertEquals("note textnote text", sink.readUtf8())
    }

    @Test
    fun byteStringBodyWritesItsBytes() {
        // A null media type is accepted; only the bytes and their count are checked.
        val body = ByteStringRequestBody(null, "abc".encodeUtf8())
        val sink = Buffer()
        body.writeTo(sink)
        assertEquals(3L, body.contentLength())
        assertEquals("abc", sink.readUtf8())
    }
}
