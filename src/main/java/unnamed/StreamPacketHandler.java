/*
 * Contract for handlers that are given media frames per track, attach to a sink and report a type
 * name.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface StreamPacketHandler {
    void attach(PacketSink delegate);

    void handleFrame(MediaTrack track, ByteBuffer byteBuffer, long presentationTime, FrameInfo info);

    String getType();
}
