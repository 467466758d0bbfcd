// Stand-in for the lists' in-feed ad placement (ad service, not rebuilt): it keeps the placement
// settings a list screen gives it, and as no ad ever fills, no ad row is put between the news, so
// every list position is the news' own.
package unnamed

import android.content.Context
import androidx.lifecycle.LifecycleOwner

/** Where ad rows would go: every [interval] rows from [offset], on [spanCount] columns. */
class PagingConfig(val spanCount: Int, val interval: Int, val offset: Int, val enabled: Boolean)

/** Makes the ad views of a list. */
class ResourceProvider(val context: Context)

class NewsPagingAdapter(
    val config: PagingConfig,
    val lifecycleOwner: LifecycleOwner,
    val resources: ResourceProvider,
    val isHomePage: Boolean,
    val infeedBannerPlacement: String?,
    val screenScheme: String,
    val screenName: String?,
    val placements: Array<String>
) : PositionMapper {
    override fun originalPosition(position: Int): Int = position
}
