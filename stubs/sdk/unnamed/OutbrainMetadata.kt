// A stand-in for the Outbrain SDK's feed metadata, not the real SDK, which is not served here:
// what the smart feed says about a recommendation block (the app only saves and restores it).
package unnamed

import java.io.Serializable

interface OutbrainMetadata : Serializable
