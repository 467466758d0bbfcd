/*
 * Writes one network article into the local news tables as the body of a database transaction. The
 * summary row keyed by the API id is always updated first. When sync is enabled, a full news row
 * is also inserted, with lead, body, keywords, author and main people left null. Last, a nested
 * transaction runs the sync action with the article's cover or its first media image.
 */
package unnamed

import com.squareup.sqldelight.TransactionWithoutReturn
import tv.zenbetix.people.data.network.pojo.Article

/**
 * Extends Function1 over the transaction scope so an instance can be passed straight to a
 * transaction call as its body.
 */
class ArticleCacheWriter(val repository: NewsRepositoryImpl, val article: Article) : Function1<TransactionWithoutReturn, Unit> {
    override fun invoke(scope: TransactionWithoutReturn) {
        repository.database.newsQueries
            .updateNewsSummary(
                title = article.title,
                titleSeo = article.titleSeo,
                subTitle = article.subhead,
                hasVideo = article.contentTypes?.contains("video") ?: false,
                hasSlideshow = article.contentTypes?.contains("slideshow") ?: false,
                hasPictures = false,
                slideshowId = article.slideshow?.resource?.id,
                category = article.category?.title,
                imageUrl = article.cover?.original?.url,
                imageUrlTemplate = article.cover?.urlTemplate,
                width = article.cover?.original?.width ?: 0,
                height = article.cover?.original?.height ?: 0,
                apiId = article.resource.id
            )

        // When sync is off, only the summary update above runs and no full row is added.
        if(repository.isSyncEnabled()){
            // publicationDate turns epoch seconds into milliseconds, so 1,600,000,000 s becomes
            // 1,600,000,000,000 ms, and a missing date gives 0. The hash is the article's own
            // hashCode().
            repository.database.newsQueries
                .insertNews(
                    apiId = article.resource.id,
                    title = article.title,
                    titleSeo = article.titleSeo,
                    subTitle = article.subhead,
                    lead = null, body = null,
                    publicationDate = (article.resource.publishDate?.toEpochSecond() ?: 0L) * 1000L,
                    url = article.resource.url?:"",
                    path = article.resource.path,
                    hasVideo = article.contentTypes?.contains("video") ?: false,
                    hasSlideshow = article.contentTypes?.contains("slideshow") ?: false,
                    hasPictures = false,
                    slideshowId = article.slideshow?.resource?.id,
                    category = article.category?.title,
                    keywords = null,
                    imageUrl = article.cover?.original?.url,
                    imageUrlTemplate = article.cover?.urlTemplate,
                    width = article.cover?.original?.width ?: 0,
                    height = article.cover?.original?.height ?: 0,
                    hash = article.hashCode(),
                    authorId = null,
                    mainPeopleId = null
                )
        }
        // Falls back to the first media image when the article has no cover
        repository.database.transaction(
            body = ArticleSyncAction(repository, article, article.cover ?: article.medias?.imageResources?.getOrNull(0))
        )
    }
}
