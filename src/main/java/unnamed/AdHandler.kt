package unnamed

import tv.zenbetix.adsmanager.common.GenericAdBanner

/**
 * Empty implementation of GenericAdBanner.a that adds no members.
 */
class AdHandler : GenericAdBanner.a {
}
