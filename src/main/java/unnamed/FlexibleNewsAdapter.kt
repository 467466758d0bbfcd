package unnamed

import android.content.Context

/**
 * A section's news adapter, over its in-feed ad placement; a section whose source has videos
 * gets the notice row.
 */
class FlexibleNewsAdapter(context: Context, pagingAdapter: NewsPagingAdapter, newsSource: RemoteConfig?, val isEnabled: Boolean, hasMenuSource: Boolean) :
    NewsAdapter(context, pagingAdapter, newsSource, hasMenuSource, hasMenuSource)
