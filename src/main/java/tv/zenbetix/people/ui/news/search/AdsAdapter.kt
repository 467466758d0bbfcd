// Stand-in for the search list's in-feed ad placement (ad service, not rebuilt): it keeps the
// placement settings the screen gives it, and as no ad ever fills, no ad row is put between the
// news, so every list position is the news' own.
package tv.zenbetix.people.ui.news.search

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import unnamed.NewsAdapter
import unnamed.PositionMapper
import unnamed.RemoteConfig

/** Where ad rows would go: every [interval] rows from [offset], on [spanCount] columns. */
class SpacingConfig(val spanCount: Int, val interval: Int, val offset: Int, val enabled: Boolean)

/** Makes the ad views of a list. */
class AdFactory(val context: Context)

/** The ad placement names of a screen, or null when it has none. */
fun placementsOf(name: String): List<String>? = listOf(name)

class AdsAdapter(
    val config: SpacingConfig,
    val lifecycleOwner: LifecycleOwner,
    val adFactory: AdFactory,
    val autoRefresh: Boolean,
    val infeedBannerPlacement: String,
    val screenScheme: String,
    val screenName: String,
    val placements: Array<String>
) : PositionMapper {
    override fun originalPosition(position: Int): Int = position
}

/** The search list's news adapter, over its ad placement. */
class AdsNewsAdapter(context: Context, adsAdapter: AdsAdapter, remoteConfig: RemoteConfig?, val withInfeedCarousel: Boolean) :
    NewsAdapter(context, adsAdapter, remoteConfig, false, false)
