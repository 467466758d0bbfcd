package tv.zenbetix.people.ui.news.search

import android.content.Context
import unnamed.NewsAdapter
import unnamed.NewsPagingAdapter
import unnamed.RemoteConfig

/** The ad placement names of a screen, or null when it has none. */
fun placementsOf(name: String): List<String>? = listOf(name)

/** The search list's news adapter, over its in-feed ad placement. */
class AdsNewsAdapter(context: Context, adsAdapter: NewsPagingAdapter, remoteConfig: RemoteConfig?, val withInfeedCarousel: Boolean) :
    NewsAdapter(context, adsAdapter, remoteConfig, false, false)
