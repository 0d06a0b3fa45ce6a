package app.io

import java.io.IOException
import okio.Buffer
import okio.ForwardingSink
import okio.Sink

/**
 * Sink wrapper that catches IOException from the underlying sink and reports it once.
 * After a failure, further writes are skipped and close/flush do nothing.
 */
class ErrorHandlingSink(
    delegate: Sink,
    val onError: (IOException) -> Unit
) : ForwardingSink(delegate) {
    /**
     * Once set, this flag is never cleared, so every later call returns early and onError reports
     * only the first failure.
     */
    var failed = false

    override fun close() {
        if (failed) return
        try {
            super.close()
        } catch (e: IOException) {
            failed = true
            onError(e)
        }
    }

    override fun flush() {
        if (failed) return
        try {
            super.flush()
        } catch (e: IOException) {
            failed = true
            onError(e)
        }
    }

    override fun write(source: Buffer, byteCount: Long) {
        if (failed) {
            // Consume the bytes anyway so the caller's buffer advances as if the write had
            // succeeded; the data is dropped.
            source.skip(byteCount)
            return
        }
        try {
            super.write(source, byteCount)
        } catch (e: IOException) {
            failed = true
            onError(e)
        }
    }
}
