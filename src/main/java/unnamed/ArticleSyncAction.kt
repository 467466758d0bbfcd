package unnamed

import com.squareup.sqldelight.TransactionWithoutReturn
import tv.zenbetix.people.data.network.pojo.Cover

/**
 * Completes a cached article with what the list fields leave out: the picture (the cover, or the
 * first media image when the article has none) and the article's videos, kept by the media source.
 */
class ArticleSyncAction(
    val repository: NewsRepositoryImpl,
    val article: ArticleWrapper,
    val cover: Cover?
) : Function1<TransactionWithoutReturn, Unit> {
    override fun invoke(scope: TransactionWithoutReturn) {
        val id = article.resourceItem.id
        if (cover != null) {
            repository.database.newsQueries.driver.execute(null,
                "UPDATE news SET imageUrl = ?, imageUrlTemplate = ?, width = ?, height = ? WHERE apiId = ? AND imageUrl IS NULL", 5) {
                bindString(1, cover.original.url)
                bindString(2, cover.urlTemplate)
                bindLong(3, cover.original.width.toLong())
                bindLong(4, cover.original.height.toLong())
                bindString(5, id)
            }
        }
        article.mediaItem?.videos?.takeIf { it.isNotEmpty() }?.let {
            repository.mediaDataSource.saveNewsVideos(it, id)
        }
    }
}
