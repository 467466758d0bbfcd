package unnamed

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import tv.zenbetix.adsmanager.view.GenericBannerView

/**
 * Where the ad rows of a list go: [adRows] ad rows after the first [offset] news rows, then after
 * every [interval] news rows more; none unless [enabled].
 */
class PagingConfig(val interval: Int, val adRows: Int, val offset: Int, val enabled: Boolean)

/** Makes the ad views of a list. */
class ResourceProvider(val context: Context) {
    /** The place of one ad row: as wide as the list, as high as its ad (nothing while it has none). */
    fun createAdView(): GenericBannerView = GenericBannerView(context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}

typealias NewsViewInflater = ResourceProvider

typealias PagingNewsAdapter = NewsPagingAdapter

typealias PagingHandler = PositionMapper

/**
 * The in-feed ads of a news list: which of its rows are ad rows, which news the other rows show,
 * and the ad each ad row asks AdsManager for. The ad slots take the [placements] in turn, the last
 * one for every slot past them; a row whose ad does not come folds away. The ads are targeted at
 * the screen ([screenScheme], [screenName], [isHomePage]) and its section ([infeedBannerPlacement]).
 */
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

    private val hasAds = config.enabled && config.interval > 0 && config.adRows > 0 && placements.isNotEmpty()

    private val period = config.interval + config.adRows

    /** The rows of [newsCount] news and their ad rows: a slot stands wherever news follow it. */
    fun rowCount(newsCount: Int): Int {
        val slots = if (!hasAds || newsCount <= config.offset) 0 else (newsCount - config.offset - 1) / config.interval + 1
        return newsCount + slots * config.adRows
    }

    /** The ad slot that the row at [position] belongs to, or -1 when it shows a news. */
    fun adSlot(position: Int): Int {
        if (!hasAds || position < config.offset) return -1
        val row = position - config.offset
        return if (row % period < config.adRows) row / period else -1
    }

    /** The news shown at [position], a row that is not an ad row. */
    override fun originalPosition(position: Int): Int {
        if (!hasAds || position < config.offset) return position
        val row = position - config.offset
        return config.offset + row / period * config.interval + row % period - config.adRows
    }

    /** Asks AdsManager for the ad of [slot]'s placement into [view]. */
    fun bindAd(view: GenericBannerView, slot: Int) {
        view.adAlias = placements[minOf(slot, placements.size - 1)]
        view.adContext = AdContext(null, screenScheme, screenName, infeedBannerPlacement, null, isHomePage,
            infeedBannerPlacement?.let { arrayOf("section" to it) } ?: emptyArray())
        view.observeLifecycle(lifecycleOwner)
        view.loadAd(lifecycleOwner)
    }
}
