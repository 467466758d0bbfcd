package unnamed

import tv.zenbetix.adsmanager.common.GenericAdBanner

/**
 * Empty implementation of GenericAdBanner.BannerListener that adds no members.
 */
class AdHandler : GenericAdBanner.BannerListener {
}
