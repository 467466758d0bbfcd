/*
 * Adapts NewsItem.Record construction to a seventeen-argument function type, so code expecting
 * such a function can build records by invoking this object, which forwards every argument
 * unchanged.
 */
package unnamed

object EventRecordFactory : (Long, String, String?, String?, String?, Long, String?, Boolean, Boolean,
    Boolean, String?, String?, String?, String, Int, Int, String) -> NewsItem.Record {
    override operator fun invoke(
        id: Long, title: String, description: String?, url: String?, imageUrl: String?, publishedAt: Long,
        thumbnail: String?, isClose: Boolean, isTop: Boolean, isPublic: Boolean, tag: String?, author: String?,
        source: String?, content: String, views: Int, likes: Int, slug: String
    ): NewsItem.Record {
        // Arguments are positional, so this order must match the Record constructor; swapping
        // same-typed neighbours such as url and imageUrl would still compile.
        return NewsItem.Record(
            id, title, description, url,
            imageUrl, publishedAt, thumbnail,
            isClose, isTop, isPublic, tag,
            author, source, content, views,
            likes, slug
        )
    }
}
