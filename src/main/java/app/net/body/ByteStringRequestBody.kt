/*
 * Wraps an in-memory ByteString as an OkHttp request body that reports its exact size and writes
 * its bytes unchanged.
 */
package app.net.body

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.ByteString

class ByteStringRequestBody(
  private val mediaType: MediaType?,
  private val content: ByteString,
) : RequestBody() {

  override fun contentLength(): Long {
    return content.size.toLong()
  }

  override fun contentType(): MediaType? {
    return mediaType
  }

  override fun writeTo(sink: BufferedSink) {
    sink.write(content)
  }
}
