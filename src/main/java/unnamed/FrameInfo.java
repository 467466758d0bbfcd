package unnamed;

/**
 * What a StreamPacketHandler is told of a frame besides its bytes and presentation time.
 */
public interface FrameInfo {
}
