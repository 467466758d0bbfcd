package unnamed;

/**
 * Where a StreamPacketHandler passes what it makes of the frames.
 */
public interface PacketSink {
}
