package unnamed;

/**
 * A track of a media stream whose frames a StreamPacketHandler receives.
 */
public interface MediaTrack {
}
