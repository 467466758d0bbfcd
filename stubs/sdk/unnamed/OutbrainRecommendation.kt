// A stand-in for the Outbrain SDK's recommendation, not the real SDK, which is not served here:
// one recommended article as the smart feed hands it over (the app only saves and restores it).
package unnamed

import java.io.Serializable

interface OutbrainRecommendation : Serializable
