package unnamed

/** An ad SDK's maker of interstitials, as an [AdsSdkFactory] creates it. */
interface InterstitialFactory
