package unnamed

import tv.zenbetix.people.data.network.pojo.Article
import tv.zenbetix.people.data.network.pojo.ArticleDetail
import tv.zenbetix.people.data.network.pojo.StoryNews

class NewsRepositoryImpl(
    private val database: AppDatabase,
    private val appSchedulers: AppSchedulers,
    private val mediaDataSource: MediaDataSource,
    private val peopleDataSource: PeopleDataSource
) : NewsRepository {

    // An order of -1 removes the article from the page instead of positioning it.
    fun saveArticleOrder(pageType: Long, article: ArticleWrapper, order: Int) {
        if (order == -1) {
            database.orderQueries.deleteOrder(pageType, article.resource.id)
        } else {
            // The insert always runs for a non-negative order. The update with the same values
            // runs only when sync is enabled.
            database.orderQueries.insertOrder(order.toLong(), pageType, article.resource.id)
            if (isSyncEnabled()) {
                database.orderQueries.updateOrder(pageType, article.resource.id, order.toLong())
            }
        }
    }

    /**
     * executeAsOne throws if the settings query returns no row or more than one, so the settings
     * row must exist before any save path calls this.
     */
    fun isSyncEnabled() = database.settingsQueries.isSyncEnabled().executeAsOne()

    /**
     * Only page type 0 is cleared; type 1 pages written by insertArticleDetailPage stay.
     */
    override fun clear() = database.pageQueries.deleteByType(0)
    override fun insertStoryNews(articles: List<StoryNews>) {
        database.newsQueries.transaction {
            articles.forEach { story ->
                with(database.newsQueries) {
                    insertNews(
                        story.title,
                        story.titleSeo,
                        story.resource.url ?: "",
                        story.resource.path,
                        story.cover?.original?.url,
                        story.cover?.urlTemplate,
                        story.cover?.original?.width ?: 0,
                        story.cover?.original?.height ?: 0,
                        story.resource.id
                    )
                    // The sync setting is read again for every story inside the loop, so a batch
                    // of 50 stories runs 50 settings queries.
                    if (isSyncEnabled()) {
                        // Publish dates are stored as epoch milliseconds: 1,700,000,000 seconds
                        // becomes 1,700,000,000,000. A missing date is stored as 0. The story's
                        // hashCode goes in as the last value.
                        insertNewsSync(
                            story.resource.id,
                            story.title,
                            story.titleSeo,
                            (story.resource.publishDate?.toEpochSecond() ?: 0L) * 1000L,
                            story.resource.url ?: "",
                            story.resource.path,
                            story.cover?.original?.url,
                            story.cover?.urlTemplate,
                            story.cover?.original?.width ?: 0,
                            story.cover?.original?.height ?: 0,
                            story.hashCode()
                        )
                    }
                }
            }
        }
    }

    override fun observeNewsByCategory(id: Long): Observable<List<NewsItem>> {
        return AppUtils.asObservable(
            database.newsQueries.selectNewsByCategory(id) { id, title, titleSeo, url, path, dateMillis, type, isSports, showDate, showDateline, duration, authorName, authorColor, authorAvatarUrl, sectionName, sectionId, authorHeadline ->
                NewsItem.Impl(
                    id, title, titleSeo, url, path, dateMillis, type, isSports, showDate, showDateline, duration, authorName, authorColor, authorAvatarUrl, sectionName, sectionId, authorHeadline
                )
            },
            appSchedulers.io
        ).mapToList()
    }

    override fun observeNewsByTagPath(tagPath: String): Observable<List<NewsItem>> {
        return AppUtils.asObservable(
            database.newsQueries.selectNewsByTagPath(tagPath) { id, title, titleSeo, url, path, dateMillis, type, isSports, showDate, showDateline, duration, authorName, authorColor, authorAvatarUrl, sectionName, sectionId, authorHeadline ->
                NewsItem.Impl(
                    id, title, titleSeo, url, path, dateMillis, type, isSports, showDate, showDateline, duration, authorName, authorColor, authorAvatarUrl, sectionName, sectionId, authorHeadline
                )
            },
            appSchedulers.io
        ).mapToList()
    }

    override fun existsByPath(path: String): Single<Boolean> {
        // No scheduler is applied, so the query runs on whichever thread subscribes. executeAsOne
        // throws if the query yields no row.
        return Single.fromCallable { database.newsQueries.pathExists(path).executeAsOne() }
    }

    override fun observePeopleNews(peopleId: String): Observable<List<NewsItem>> {
        return AppUtils.asObservable(
            database.newsQueries.selectPeopleArticles(peopleId) { id, title, titleSeo, url, path, dateMillis, type, isSports, showDate, showDateline, duration, authorName, authorColor, authorAvatarUrl, sectionName, sectionId, authorHeadline ->
                NewsItem.Impl(
                    id, title, titleSeo, url, path, dateMillis, type, isSports, showDate, showDateline, duration, authorName, authorColor, authorAvatarUrl, sectionName, sectionId, authorHeadline
                )
            },
            appSchedulers.io
        ).mapToList()
    }

    override fun observeRelatedNews(newsId: String): Observable<List<NewsItem>> {
        return AppUtils.asObservable(
            database.newsQueries.selectRelatedNews(newsId) { id, title, titleSeo, url, path, dateMillis, type, isSports, showDate, showDateline, duration, authorName, authorColor, authorAvatarUrl, sectionName, sectionId, authorHeadline ->
                NewsItem.Impl(
                    id, title, titleSeo, url, path, dateMillis, type, isSports, showDate, showDateline, duration, authorName, authorColor, authorAvatarUrl, sectionName, sectionId, authorHeadline
                )
            },
            appSchedulers.io
        ).mapToList()
    }

    override fun observePeopleVideos(peopleId: String): Observable<List<NewsItem>> {
        return AppUtils.asObservable(
            database.newsQueries.selectPeopleVideos(peopleId) { id, title, titleSeo, url, path, dateMillis, type, isSports, showDate, showDateline, duration, authorName, authorColor, authorAvatarUrl, sectionName, sectionId, authorHeadline ->
                NewsItem.Impl(
                    id, title, titleSeo, url, path, dateMillis, type, isSports, showDate, showDateline, duration, authorName, authorColor, authorAvatarUrl, sectionName, sectionId, authorHeadline
                )
            },
            appSchedulers.io
        ).mapToList()
    }

    override fun observePeoplePage(peopleId: String, categoryId: Int?): Observable<List<NewsItem>> {
        return AppUtils.asObservable(
            if (categoryId == null) {
                database.newsQueries.selectPeopleNews(peopleId) { id, title, titleSeo, url, path, dateMillis, type, isSports, showDate, showDateline, duration, authorName, authorColor, authorAvatarUrl, sectionName, sectionId, authorHeadline ->
                    NewsItem.Impl(
                        id, title, titleSeo, url, path, dateMillis, type, isSports, showDate, showDateline, duration, authorName, authorColor, authorAvatarUrl, sectionName, sectionId, authorHeadline
                    )
                }
            } else {
                database.newsQueries.selectPeopleNewsPage(peopleId, categoryId.toLong()) { id, title, titleSeo, url, path, dateMillis, type, isSports, showDate, showDateline, duration, authorName, authorColor, authorAvatarUrl, sectionName, sectionId, authorHeadline ->
                    NewsItem.Impl(
                        id, title, titleSeo, url, path, dateMillis, type, isSports, showDate, showDateline, duration, authorName, authorColor, authorAvatarUrl, sectionName, sectionId, authorHeadline
                    )
                }
            },
            appSchedulers.io
        ).mapToList()
    }

    override fun existsById(newsId: String): Single<Boolean> {
        // Same as existsByPath: runs on the subscribing thread.
        return Single.fromCallable { database.newsQueries.newsExists(newsId).executeAsOne() }
    }

    override fun addSlideshowArticles(
        newsId: String,
        articlesWithSlideshow: List<Article>
    ): Completable {
        return Completable.fromCallable {
            // An empty list leaves the existing slideshow links untouched, whereas
            // linkAssociatedNews clears them on empty input.
            if (articlesWithSlideshow.isNotEmpty()) {
                database.slideshowQueries.transaction {
                    val ids = ArrayList<String>()
                    for (article in articlesWithSlideshow) {
                        article.saveArticle()
                        val articleId = article.resource.id
                        ids.add(articleId)
                        database.slideshowQueries.linkSlideshowArticle(newsId, articleId)
                    }
                    if (ids.isNotEmpty()) {
                        // After linking, every link for newsId not in this batch is dropped, so
                        // the stored set ends up equal to the given list.
                        database.slideshowQueries.deleteSlideshowArticlesExcept(newsId, ids)
                    }
                }
            }
            // The returned value is discarded; the Completable only signals completion or error.
            true
        }
    }

    override fun insertArticleDetails(articleDetailList: List<ArticleDetail>) {
        database.newsQueries.transaction {
            for (articleDetail in articleDetailList) {
                // Each detail gets its own nested transaction, but all of them sit inside the
                // outer one, so the whole list commits together. this@NewsRepositoryImpl is needed
                // because the transaction lambda has its own receiver.
                database.newsQueries.transaction(body = ArticleDetailCacheWriter(this@NewsRepositoryImpl, articleDetail))
            }
        }
    }

    /**
     * Positions continue from offset: with offset 20 and three articles, rows 20, 21 and 22 are
     * written with page type 1. Clearing removes only type 1 rows.
     */
    override fun insertArticleDetailPage(articles: List<ArticleDetail>, clear: Boolean, offset: Int) {
        database.newsQueries.transaction {
            if (clear) database.pageQueries.deleteByType(1)
            // This opens its own transaction, which nests inside the one above.
            insertArticleDetails(articles)
            articles.forEachIndexed { index, item ->
                database.pageQueries.insertPage(offset + index.toLong(), item.resource.id, 1)
            }
        }
    }

    override fun linkTagArticles(
        tagPath: String,
        articleDetailList: List<Article>,
        clear: Boolean
    ) {
        database.newsQueries.transaction {
            // Without clear, new links add to the tag's existing ones.
            if (clear) {
                database.tagQueries.deleteTagArticles(tagPath)
            }
            for (article in articleDetailList) {
                article.saveArticle()
                database.tagQueries.linkTagArticle(article.resource.id, tagPath)
            }
        }
    }

    /**
     * Articles are saved first, then all old links for the parent are removed and relinked. An
     * empty list therefore leaves the parent with no associated news.
     */
    override fun linkAssociatedNews(parentNewsId: String, associatedNews: List<Article>) {
        database.associatedQueries.transaction {
            for (article in associatedNews) {
                article.saveArticle()
            }
            database.associatedQueries.deleteAssociatedNews(parentNewsId)
            for (article in associatedNews) {
                database.associatedQueries.linkAssociatedNews(parentNewsId, article.resource.id)
            }
        }
    }

    fun Article.saveArticle() {
        database.newsQueries.transaction(body = ArticleCacheWriter(this@NewsRepositoryImpl, this))
    }

    /**
     * Removes news, media, people and people stories in one call. Page, order, tag, slideshow and
     * associated rows are not deleted here.
     */
    override fun clearAll() = database.newsQueries.transaction {
        with(database.newsQueries) {
            deleteAll()
            database.mediaQueries.deleteAll()
            // This goes through the data source rather than a query object.
            peopleDataSource.clear()
            database.peopleStoryQueries.deleteAll()
        }
    }

    override fun newsPagingSource(): DataSource.Factory<Int, NewsItem> {
        // Receives a page query by offset and limit plus a count query, so paging follows the
        // total number of news rows.
        return PagedQueryFactory(
            { offset, limit ->
                database.newsQueries.selectNewsPage(
                    offset,
                    limit
                ) { id, title, titleSeo, url, path, dateMillis, type, isSports, showDate, showDateline, duration, authorName, authorColor, authorAvatarUrl, sectionName, sectionId, authorHeadline ->
                    NewsItem.Impl(
                        id,
                        title,
                        titleSeo,
                        url,
                        path,
                        dateMillis,
                        type,
                        isSports,
                        showDate,
                        showDateline,
                        duration,
                        authorName,
                        authorColor,
                        authorAvatarUrl,
                        sectionName,
                        sectionId,
                        authorHeadline
                    )
                }
            },
            database.newsQueries.countNews(),
            database.newsQueries
        )
    }

    /**
     * Page type 0 here is the same type that clear() deletes. Positions are i + offset, so offset
     * 10 gives 10, 11, 12.
     */
    override fun insertArticles(articles: List<Article>, clear: Boolean, offset: Int) {
        database.newsQueries.transaction {
            if (clear) {
                database.pageQueries.deleteByType(type = 0)
            }
            articles.forEachIndexed { i, article ->
                article.saveArticle()
                database.pageQueries.insertPage(
                    i + offset.toLong(),
                    article.resource.id,
                    0
                )
            }
        }
    }

    /**
     * Orders restart at 0 from the list index, so saveArticleOrder never receives -1 from here and
     * never deletes.
     */
    override fun replaceArticles(
        pageType: Long,
        articleDetailList: List<Article>,
        firstInsert: Boolean,
        clear: Boolean,
        offset: Int
    ): Completable {
        return Completable.fromCallable {
            // The news deletions run inside this transaction too, so they roll back with the
            // inserts if saving fails.
            database.orderQueries.transaction {
                // On the first insert, type 1 news is removed before anything else, even when
                // pageType differs.
                if (firstInsert) {
                    database.newsQueries.deleteNewsType(1)
                }
                if (clear) {
                    database.newsQueries.deleteNewsType(pageType)
                }
                articleDetailList.forEachIndexed { idx, article ->
                    article.saveArticle()
                    saveArticleOrder(pageType, article, idx)
                }
            }
        }
    }

    /**
     * Only type 0 news counts as latest.
     */
    override fun observeLatestNews(): Observable<List<NewsItem>> {
        return AppUtils.asObservable(
            database.newsQueries.selectLatestNews(type = 0) { id, title, titleSeo, url, path, dateMillis, type, isSports, showDate, showDateline, duration, authorName, authorColor, authorAvatarUrl, sectionName, sectionId, authorHeadline ->
                NewsItem.Impl(
                    id,
                    title,
                    titleSeo,
                    url,
                    path,
                    dateMillis,
                    type,
                    isSports,
                    showDate,
                    showDateline,
                    duration,
                    authorName,
                    authorColor,
                    authorAvatarUrl,
                    sectionName,
                    sectionId,
                    authorHeadline
                )
            },
            appSchedulers.io
        ).mapToList()
    }

    override fun saveArticleDetail(articleDetail: ArticleDetail): Completable {
        return Completable.fromCallable {
            // Here "this" is already the repository, since the fromCallable lambda has no
            // receiver.
            database.newsQueries.transaction(body = ArticleDetailCacheWriter(this, articleDetail))
        }
    }

    /**
     * Uses the same query as observePeoplePage with no category, mapped to PeopleStory instead of
     * NewsItem.
     */
    override fun observePeopleStories(peopleId: String): Observable<List<PeopleStory>> {
        return AppUtils.asObservable(
            database.newsQueries.selectPeopleNews(peopleId) { id, title, titleSeo, url, path, dateMillis, type, isSports, showDate, showDateline, duration, authorName, authorColor, authorAvatarUrl, sectionName, sectionId, authorHeadline ->
                PeopleStory.Impl(id, title, titleSeo, url, path, dateMillis, type, isSports, showDate, showDateline, duration, authorName, authorColor, authorAvatarUrl, sectionName, sectionId, authorHeadline)
            },
            appSchedulers.io
        ).mapToList()
    }

    /**
     * mapToOneNonNull emits nothing while no row matches, so this Single waits until the detail is
     * in the database and then takes the first result.
     */
    override fun observeNewsDetail(newsId: String): Single<NewsDetail> {
        return AppUtils.asObservable(
            database.newsQueries.selectNewsDetail(newsId) { id, title, titleSeo, url, path, category, sectionTitle, dateMillis, type, sectionSlug, isSports, showDate, showDateline, sectionId, sectionUrl, mediaComment, tags, newsMediaUrl, mediaId, width, height, order, caption -> NewsDetail.Impl(id, title, titleSeo, url, path, category, sectionTitle, dateMillis, type, sectionSlug, isSports, showDate, showDateline, sectionId, sectionUrl, mediaComment, tags, newsMediaUrl, mediaId, width, height, order, caption) },
            appSchedulers.io
        )
            .mapToOneNonNull()
            .firstOrError()
    }

    /**
     * Keeps emitting on every change; it stays silent while no row has this path.
     */
    override fun observeNewsDetailByPath(path: String): Observable<NewsDetailWithTags> {
        return AppUtils.asObservable(
            database.newsQueries.selectNewsDetailByPath(path) { id, title, titleSeo, url, path, category, sectionTitle, dateMillis, type, sectionSlug, isSports, showDate, showDateline, sectionId, sectionUrl, mediaComment, tags, newsMediaUrl, mediaId, width, height, order, caption, textContent, textSubhead, textUrl, textVideoId, textWidth, textHeight, textOrder ->
                NewsDetailWithTags.Impl(
                    id,
                    title,
                    titleSeo,
                    url,
                    path,
                    category,
                    sectionTitle,
                    dateMillis,
                    type,
                    sectionSlug,
                    isSports,
                    showDate,
                    showDateline,
                    sectionId,
                    sectionUrl,
                    mediaComment,
                    tags,
                    newsMediaUrl,
                    mediaId,
                    width,
                    height,
                    order,
                    caption,
                    textContent,
                    textSubhead,
                    textUrl,
                    textVideoId,
                    textWidth,
                    textHeight,
                    textOrder
                )
            },
            appSchedulers.io
        ).mapToOneNonNull()
    }

    override fun observeNewsDetailById(newsId: String): Observable<NewsDetailWithTags> {
        return AppUtils.asObservable(
            database.newsQueries.selectNewsDetailWithTags(newsId) { id, title, titleSeo, url, path, category, sectionTitle, dateMillis, type, sectionSlug, isSports, showDate, showDateline, sectionId, sectionUrl, mediaComment, tags, newsMediaUrl, mediaId, width, height, order, caption, textContent, textSubhead, textUrl, textVideoId, textWidth, textHeight, textOrder ->
                NewsDetailWithTags.Impl(
                    id,
                    title,
                    titleSeo,
                    url,
                    path,
                    category,
                    sectionTitle,
                    dateMillis,
                    type,
                    sectionSlug,
                    isSports,
                    showDate,
                    showDateline,
                    sectionId,
                    sectionUrl,
                    mediaComment,
                    tags,
                    newsMediaUrl,
                    mediaId,
                    width,
                    height,
                    order,
                    caption,
                    textContent,
                    textSubhead,
                    textUrl,
                    textVideoId,
                    textWidth,
                    textHeight,
                    textOrder
                )
            },
            appSchedulers.io
        ).mapToOneNonNull()
    }

    override fun observeAllNews(): Observable<List<NewsItem>> {
        return AppUtils.asObservable(database.newsQueries.selectAllNews { id, title, titleSeo, url, path, dateMillis, type, isSports, showDate, showDateline, duration, authorName, authorColor, authorAvatarUrl, sectionName, sectionId, authorHeadline ->
            NewsItem.Impl(id, title, titleSeo, url, path, dateMillis, type, isSports, showDate, showDateline, duration, authorName, authorColor, authorAvatarUrl, sectionName, sectionId, authorHeadline)
        },
            appSchedulers.io
        ).mapToList()
    }
}
