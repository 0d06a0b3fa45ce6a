/*
 * Streams a file as an OkHttp request body, reporting the file's current size as the content
 * length.
 */
package app.net.body

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source
import java.io.File
import java.io.IOException

class FileRequestBody(
  private val file: File,
  private val mediaType: MediaType?,
) : RequestBody() {

  override fun contentLength(): Long {
    return file.length()
  }

  override fun contentType(): MediaType? {
    return mediaType
  }

  @Throws(IOException::class)
  override fun writeTo(sink: BufferedSink) {
    // use closes the file source even if writing fails, so each writeTo call opens and releases
    // its own handle.
    file.source().use { source -> sink.writeAll(source) }
  }
}
