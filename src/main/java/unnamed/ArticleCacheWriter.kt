package unnamed

import tv.zenbetix.people.data.network.pojo.Article

/**
 * Writes one fetched article into the local news tables and then runs ArticleSyncAction in its own
 * transaction.
 */
class ArticleCacheWriter(val repository: NewsRepositoryImpl, val article: Article) : Function1<TransactionScope, Unit> {
    override fun invoke(scope: TransactionScope) {
        // The existing row matched on article.resource.id is refreshed first. Missing content
        // types count as false, and missing image sizes become 0.
        repository.database.newsQueries()
            .updateNews(
                title = article.title,
                title_seo = article.title_seo,
                subhead = article.subhead,
                isVideo = article.contentTypes?.contains("video") ?: false,
                isSlideshow = article.contentTypes?.contains("slideshow") ?: false,
                hasSlideshow = false,
                slideshow_id = article.slideshow?.resource?.id,
                category = article.category?.title,
                image_url = article.coverImage?.original?.url,
                image_url_template = article.coverImage?.urlTemplate,
                image_width = article.coverImage?.original?.width ?: 0,
                image_height = article.coverImage?.original?.height ?: 0,
                id = article.resource.id
            )

        // A new row is inserted only when sync is enabled. publish_date goes from seconds to
        // milliseconds, for example 1,700,000,000 becomes 1,700,000,000,000, and a missing date
        // becomes 0.
        if(repository.isSyncEnabled()){
            repository.database.newsQueries()
                .insertNews(
                    article_id = article.resource.id,
                    title = article.title,
                    title_seo = article.title_seo,
                    subhead = article.subhead,
                    publish_date = (article.resource.publishDate?.toEpochSecond() ?: 0L) * 1000L,
                    url = article.resource.url?:"",
                    path = article.resource.path,
                    isVideo = article.contentTypes?.contains("video") ?: false,
                    isSlideshow = article.contentTypes?.contains("slideshow") ?: false,
                    hasSlideshow = false,
                    slideshow_id = article.slideshow?.resource?.id,
                    category = article.category?.title,
                    image_url = article.coverImage?.original?.url,
                    image_url_template = article.coverImage?.urlTemplate,
                    image_width = article.coverImage?.original?.width ?: 0,
                    image_height = article.coverImage?.original?.height ?: 0,
                    offline_id = article.hashCode()
                )
        }
        // Falls back to the first media image when the article has no cover
        AppUtils.runInTransaction(
            repository.database.transacter(),
            action = ArticleSyncAction(repository, article, article.coverImage ?: article.medias?.imageResources?.get(0))
        )
    }
}
