package unnamed

import tv.zenbetix.people.data.network.pojo.InnerResource
import tv.zenbetix.people.data.network.pojo.Media
import tv.zenbetix.people.data.network.pojo.Resource

/**
 * What list articles and detailed articles share for storage.
 */
interface ArticleWrapper {
    val title: String?
    val mediaItem: Media?
    val slideshowItem: InnerResource?
    val resourceItem: Resource
    val seoTitle: String?
}
