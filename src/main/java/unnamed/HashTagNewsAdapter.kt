package unnamed

import android.content.Context

/** A tag's news adapter, over its in-feed ad placement. */
class HashTagNewsAdapter(context: Context, pagingAdapter: NewsPagingAdapter, remoteConfig: RemoteConfig?, val isCompactMode: Boolean) :
    NewsAdapter(context, pagingAdapter, remoteConfig, false, false)
