package unnamed

import java.io.IOException
import okhttp3.Connection
import okhttp3.Headers
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Sink

/**
 * Writes HTTP requests and reads HTTP responses.
 */
interface StreamCodec {
    /** Returns the connection that carries this stream. */
    fun connection(): Connection

    /** Returns the trailers after the HTTP response. */
    @Throws(IOException::class)
    fun trailers(): Headers

    /** Writes the request headers. */
    @Throws(IOException::class)
    fun writeRequestHeaders(request: Request)

    /** Returns a sink where the request body can be written. */
    @Throws(IOException::class)
    fun createRequestBody(request: Request, contentLength: Long): Sink

    /** Finishes writing the request. */
    @Throws(IOException::class)
    fun finishRequest()

    /** Flushes the request. */
    @Throws(IOException::class)
    fun flushRequest()

    /**
     * Reads the response headers into a builder. The result is nullable, so callers must check it
     * before building a response.
     */
    @Throws(IOException::class)
    fun readResponseHeaders(expectContinue: Boolean): Response.Builder?

    /** Returns the body of the given response for reading. */
    @Throws(IOException::class)
    fun openResponseBody(response: Response): ResponseBody

    @Throws(IOException::class)
    fun read(response: Response): Long

    /** Cancels this stream. */
    fun cancel()

    companion object {
        // Time limit in milliseconds, as the name states, for discarding a stream.
        const val DISCARD_STREAM_TIMEOUT_MILLIS = 100
    }
}
