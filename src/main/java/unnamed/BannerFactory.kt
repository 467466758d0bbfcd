package unnamed

/** An ad SDK's maker of banners, as an [AdsSdkFactory] creates it. */
interface BannerFactory
