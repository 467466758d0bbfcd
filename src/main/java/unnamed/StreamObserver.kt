package unnamed

import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Header
import okio.BufferedSource

/**
 * Observer of incoming streams.
 */
public interface StreamObserver {

  /**
   * Receive a collection of header blocks from the connection.
   *
   * @param streamId the stream identifier for this header block.
   * @param headerBlocks the header blocks.
   */
  public fun onBatchReceived(streamId: Int, headerBlocks: List<Header>): Boolean

  /**
   * Receive a collection of updated header blocks from the connection.
   *
   * @param streamId the stream identifier for this header block.
   * @param headerBlocks the header blocks.
   * @param last whether this block is the last one
   */
  public fun onBatchUpdated(
    streamId: Int,
    headerBlocks: List<Header>,
    last: Boolean
  ): Boolean

  /**
   * Receive a data frame from the connection.
   *
   * @param streamId the stream identifier for this data.
   * @param source the data.
   * @param byteCount the number of bytes contained in the data block.
   * @param last whether this data block is the last of a stream.
   */
  public fun onDataFrame(
    streamId: Int,
    source: BufferedSource,
    byteCount: Int,
    last: Boolean
  ): Boolean

  /**
   * Notify the observer that a stream has changed state
   *
   * @param streamId the stream identifier
   * @param state the new state of the stream
   */
  public fun onStateChanged(streamId: Int, state: ErrorCode)
  public companion object {

    @JvmField
    val DEFAULT: StreamObserver = CancelStreamObserver()

  }
}
