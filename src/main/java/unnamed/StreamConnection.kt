package unnamed

import okhttp3.internal.http2.Http2Writer

/**
 * The pushed-stream side of an HTTP/2 connection (okhttp keeps its own private in
 * `Http2Connection`): the observer that accepts or refuses pushed streams, the frame writer, and
 * the ids of the pushed requests still in flight, guarded by the connection's monitor.
 */
interface StreamConnection {
    val pushObserver: StreamObserver
    val writer: Http2Writer
    val pushRequests: MutableSet<Int>
}
