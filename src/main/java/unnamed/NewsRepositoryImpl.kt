/*
 * Keeps a local SQLDelight news cache in step with network articles and serves it back as RxJava
 * streams. Write methods take network objects (Article, ArticleDetail, StoryNews) and store each
 * as a news row. They then link its id to an ordered page, a menu section, a tag, a person, a
 * parent article or a slideshow, one batch per database transaction. A clear flag or an offset
 * decides whether a batch replaces or extends the existing links. Read methods wrap queries with
 * asObservable on the io scheduler, so subscribers get a fresh result whenever those tables
 * change. Page type 0 holds the main feed and page type 1 the followed stars' feed.
 */
package unnamed

import androidx.paging.DataSource
import com.squareup.sqldelight.runtime.rx.asObservable
import com.squareup.sqldelight.runtime.rx.mapToList
import com.squareup.sqldelight.runtime.rx.mapToOneNonNull
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import tv.zenbetix.people.data.network.pojo.Article
import tv.zenbetix.people.data.network.pojo.ArticleDetail
import tv.zenbetix.people.data.network.pojo.Author
import tv.zenbetix.people.data.network.pojo.Cover
import tv.zenbetix.people.data.network.pojo.ImageResource
import tv.zenbetix.people.data.network.pojo.Resource
import tv.zenbetix.people.data.network.pojo.StoryNews

/**
 * The sync setting is read from the database at each write rather than kept in a field, so a
 * changed setting applies from the next stored item on.
 */
class NewsRepositoryImpl(
    val database: NewsDatabase,
    private val appSchedulers: AppSchedulers,
    val mediaDataSource: MediaDataSource,
    val peopleDataSource: PeopleDataSource
) : NewsRepository {

    // An order of -1 removes the article from the page instead of positioning it.
    fun saveArticleOrder(pageType: Long, article: ArticleWrapper, order: Int) {
        if (order == -1) {
            database.newsOrderingQueries.deleteNewsOrdering(pageType.toInt(), article.resourceItem.id)
        } else {
            // The ordering row is always inserted; with sync on, updateOrder then writes the same
            // position for this page and article as well.
            database.newsOrderingQueries.insertOrdering(order, article.resourceItem.id, pageType.toInt())
            if (isSyncEnabled()) {
                database.newsOrderingQueries.updateOrder(pageType, article.resourceItem.id, order.toLong())
            }
        }
    }

    /**
     * Runs the settings query synchronously on the calling thread each time; executeAsOne throws
     * unless the query yields exactly one row.
     */
    fun isSyncEnabled() = database.settingsQueries.isSyncEnabled().executeAsOne()

    /**
     * Drops only page type 0, the main feed that insertArticles and newsPagingSource use; page
     * type 1 stays.
     */
    override fun clear() = database.newsOrderingQueries.deleteOrdering(0)
    override fun insertStoryNews(articles: List<StoryNews>) {
        // One transaction covers the whole list, so an exception from any story leaves none of
        // them written; isSyncEnabled is queried once per story inside it.
        database.newsQueries.transaction {
            articles.forEach { story ->
                with(database.newsQueries) {
                    // The stored row is refreshed first; a story with no URL stores an empty
                    // string, and a missing cover stores null URLs and 0 for width and height.
                    updateStoryNews(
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
                    if (isSyncEnabled()) {
                        // Story rows carry no lead, body, author or content flags; the publish
                        // date is stored in milliseconds, e.g. 1,000 seconds becomes 1,000,000,
                        // and a missing date becomes 0.
                        insertNews(
                            apiId = story.resource.id,
                            title = story.title,
                            titleSeo = story.titleSeo,
                            lead = null, body = null, subTitle = null,
                            publicationDate = (story.resource.publishDate?.toEpochSecond() ?: 0L) * 1000L,
                            url = story.resource.url ?: "",
                            path = story.resource.path,
                            hasVideo = false, hasSlideshow = false, hasPictures = false,
                            authorId = null, slideshowId = null, category = null, keywords = null,
                            imageUrl = story.cover?.original?.url,
                            imageUrlTemplate = story.cover?.urlTemplate,
                            width = story.cover?.original?.width ?: 0,
                            height = story.cover?.original?.height ?: 0,
                            hash = story.hashCode(),
                            mainPeopleId = null
                        )
                    }
                }
            }
        }
    }

    override fun observeNewsByCategory(id: Long): Observable<List<NewsItem>> {
        // asObservable on the io scheduler re-runs the query whenever its tables change, and
        // mapToList turns each result into a list; the other observe methods follow the same
        // pattern.
        return database.newsToMenuQueries.selectNewsOfMenu<NewsItem>(id, -1, 0, NewsItem::Impl).asObservable(appSchedulers.io).mapToList()
    }

    override fun observeNewsByTagPath(tagPath: String): Observable<List<NewsItem>> {
        return database.tagToNewsQueries.selectNewsOfTag<NewsItem>(tagPath, NewsItem::Impl).asObservable(appSchedulers.io).mapToList()
    }

    override fun existsByPath(path: String): Single<Boolean> {
        // fromCallable defers the query until subscription and runs it on the subscriber's thread,
        // as no scheduler is applied here.
        return Single.fromCallable { database.newsQueries.pathExists(path).executeAsOne() }
    }

    override fun observePeopleNews(peopleId: String): Observable<List<NewsItem>> {
        return database.newsToPeopleQueries.selectNewsOfPeople<NewsItem>(peopleId, NewsItem::Impl).asObservable(appSchedulers.io).mapToList()
    }

    override fun observeRelatedNews(newsId: String): Observable<List<NewsItem>> {
        return database.newsToNewsQueries.selectRelatedNews<NewsItem>(newsId, NewsItem::Impl).asObservable(appSchedulers.io).mapToList()
    }

    override fun observePeopleVideos(peopleId: String): Observable<List<NewsItem>> {
        // Same query as observePeopleNews, then filtered in memory to rows flagged hasVideo, so an
        // emission can be an empty list.
        return database.newsToPeopleQueries.selectNewsOfPeople<NewsItem>(peopleId, NewsItem::Impl).asObservable(appSchedulers.io).mapToList()
            .map { news -> news.filter { it.hasVideo } }
    }

    override fun observePeoplePage(peopleId: String, categoryId: Int?): Observable<List<NewsItem>> {
        // A null categoryId returns all news of the person; otherwise selectPeopleNewsPage narrows
        // it to that category id, widened to Long for the query.
        return (if (categoryId == null) {
                database.newsToPeopleQueries.selectNewsOfPeople<NewsItem>(peopleId, NewsItem::Impl)
            } else {
                database.newsToPeopleQueries.selectPeopleNewsPage(peopleId, categoryId.toLong())
            }).asObservable(appSchedulers.io).mapToList()
    }

    override fun existsById(newsId: String): Single<Boolean> {
        return Single.fromCallable { database.newsQueries.newsExists(newsId).executeAsOne() }
    }

    override fun addSlideshowArticles(
        newsId: String,
        articlesWithSlideshow: List<Article>
    ): Completable {
        // Completable discards the callable's return value; only completion or an error reaches
        // the subscriber.
        return Completable.fromCallable {
            // An empty list skips the transaction, so the existing slideshow links of newsId stay
            // as they are.
            if (articlesWithSlideshow.isNotEmpty()) {
                database.slideshowLinkQueries.transaction {
                    val ids = ArrayList<String>()
                    for (article in articlesWithSlideshow) {
                        article.saveArticle()
                        val articleId = article.resource.id
                        ids.add(articleId)
                        database.slideshowLinkQueries.insertSlideshowLink(newsId, articleId)
                    }
                    if (ids.isNotEmpty()) {
                        // After the inserts, links from newsId to any article outside this batch
                        // are removed, leaving exactly the given articles linked.
                        database.slideshowLinkQueries.deleteSlideshowLinksExcept(newsId, ids)
                    }
                }
            }
            true
        }
    }

    override fun insertArticleDetails(articleDetailList: List<ArticleDetail>) {
        // Each detail runs as a nested transaction body inside one outer transaction, so an
        // exception from any detail escapes the outer body and the batch is not committed.
        database.newsQueries.transaction {
            for (articleDetail in articleDetailList) {
                database.newsQueries.transaction(body = ArticleLoadBlock(this@NewsRepositoryImpl, articleDetail))
            }
        }
    }

    override fun insertArticleDetailPage(articles: List<ArticleDetail>, clear: Boolean, offset: Int) {
        database.newsQueries.transaction {
            // With clear, page type 1 is emptied before the new rows; positions run on from
            // offset, e.g. offset 20 gives three details positions 20, 21 and 22.
            if (clear) database.newsOrderingQueries.deleteOrdering(1)
            insertArticleDetails(articles)
            articles.forEachIndexed { index, item ->
                database.newsOrderingQueries.insertOrdering(offset + index, item.resource.id, 1)
            }
        }
    }

    override fun linkTagArticles(
        tagPath: String,
        articleDetailList: List<Article>,
        clear: Boolean
    ) {
        database.newsQueries.transaction {
            // Without clear, links are appended; a tag's earlier links are removed only when clear
            // is set.
            if (clear) {
                database.tagToNewsQueries.deleteTag(tagPath)
            }
            for (article in articleDetailList) {
                article.saveArticle()
                database.tagToNewsQueries.insertTagToNews(article.resource.id, tagPath)
            }
        }
    }

    /** A section's page of news: positions run on from [offset]; [clear] drops the section's list first. */
    override fun linkMenuArticles(menuId: Long, articles: List<Article>, clear: Boolean, offset: Int) {
        database.newsQueries.transaction {
            if (clear) database.newsToMenuQueries.deleteNewsOfMenu(menuId)
            articles.forEachIndexed { i, article ->
                article.saveArticle()
                database.newsToMenuQueries.insertNewsToMenu(menuId, article.resource.id, offset + i)
            }
        }
    }

    override fun linkAssociatedNews(parentNewsId: String, associatedNews: List<Article>) {
        // All articles are stored before the parent's links are replaced, so the delete and
        // re-insert leave the parent linked to exactly this list; an empty list removes every
        // link.
        database.newsToNewsQueries.transaction {
            for (article in associatedNews) {
                article.saveArticle()
            }
            database.newsToNewsQueries.deleteNewsOfParent(parentNewsId)
            for (article in associatedNews) {
                database.newsToNewsQueries.insertNewsToNews(parentNewsId, article.resource.id)
            }
        }
    }

    fun Article.saveArticle() {
        // Every caller here invokes this inside a transaction of its own, so an exception from
        // this write also aborts that caller's batch.
        database.newsQueries.transaction(body = ArticleCacheWriter(this@NewsRepositoryImpl, this))
    }

    /**
     * Writes a fetched detail into its news row with the given cover: the stored row is refreshed
     * when the detail changed (its hash), and a new one is inserted when sync is enabled.
     */
    fun saveArticle(articleDetail: ArticleDetail, cover: Cover?) = with(articleDetail) {
        // The detail's hashCode is passed to updateNews twice, once as the value to store and once
        // as the last argument, after the id.
        val hash = hashCode()
        val date = (resource.publishDate?.toEpochSecond() ?: 0L) * 1000L
        // Content types map to three flags by plain string match; a null list sets all three to
        // false.
        val hasVideo = contentTypes?.contains("video") ?: false
        val hasSlideshow = contentTypes?.contains("slideshow") ?: false
        val hasPictures = contentTypes?.contains("image") ?: false
        database.newsQueries.updateNews(title, titleSeo, lead, body, subhead, date, resource.url ?: "", resource.path,
            hasVideo, hasSlideshow, hasPictures, authors?.firstOrNull()?.resource?.id, slideshow?.resource?.id,
            category?.title, keywords, cover?.original?.url, cover?.urlTemplate, cover?.original?.width ?: 0,
            cover?.original?.height ?: 0, hash, mainPeople?.resource?.id, resource.id, hash)
        if (isSyncEnabled()) {
            database.newsQueries.insertNews(resource.id, title, titleSeo, lead, body, subhead, date, resource.url ?: "",
                resource.path, hasVideo, hasSlideshow, hasPictures, authors?.firstOrNull()?.resource?.id,
                slideshow?.resource?.id, category?.title, keywords, cover?.original?.url, cover?.urlTemplate,
                cover?.original?.width ?: 0, cover?.original?.height ?: 0, hash, mainPeople?.resource?.id)
        }
        // the author the article's row names, shown under the article
        authors?.firstOrNull()?.let { author ->
            val avatar = author.avatar
            // Only the first author is stored, with its hashCode; a missing avatar stores null
            // URLs and 0 for both dimensions.
            database.authorQueries.insertAuthor(author.resource.id, author.fullname, avatar?.original?.url, avatar?.urlTemplate,
                avatar?.original?.width ?: 0, avatar?.original?.height ?: 0, author.hashCode())
        }
    }

    /**
     * Videos, people through peopleDataSource and stories are cleared inside the news transaction
     * too; stories are cleared by passing an empty list of ids to keep.
     */
    override fun clearAll() = database.newsQueries.transaction {
        with(database.newsQueries) {
            deleteAll()
            database.videoQueries.deleteAll()
            peopleDataSource.clearAll()
            database.storyQueries.deleteStoriesNotIn(emptyList())
        }
    }

    override fun newsPagingSource(): DataSource.Factory<Int, NewsItem> {
        // The factory receives a builder that queries page type 0 for a given limit and offset,
        // the count query of that page, and the ordering queries object.
        return PagedQueryFactory(
            { limit, offset ->
                database.newsOrderingQueries.selectOrderedNews(
                    0,
                    limit,
                    offset,
                    NewsItem::Impl
                )
            },
            database.newsOrderingQueries.countOrderedNews(0),
            database.newsOrderingQueries
        )
    }

    override fun insertArticles(articles: List<Article>, clear: Boolean, offset: Int) {
        database.newsQueries.transaction {
            // Without clear the page is extended: a first call with offset 0 and two articles
            // writes positions 0 and 1, and a next call with offset 2 appends 2 and 3.
            if (clear) {
                database.newsOrderingQueries.deleteOrdering(0)
            }
            articles.forEachIndexed { i, article ->
                article.saveArticle()
                database.newsOrderingQueries.insertOrdering(
                    i + offset,
                    article.resource.id,
                    0
                )
            }
        }
    }

    /**
     * Orders run on from offset by the list index, so with a non-negative offset saveArticleOrder
     * never receives -1 from here and never deletes.
     */
    override fun replaceArticles(
        pageType: Long,
        articleDetailList: List<Article>,
        firstInsert: Boolean,
        clear: Boolean,
        offset: Int
    ): Completable {
        return Completable.fromCallable {
            database.newsOrderingQueries.transaction {
                // firstInsert always clears page type 1, whatever pageType is; clear then clears
                // pageType itself, which hits the same rows when pageType is 1.
                if (firstInsert) {
                    database.newsOrderingQueries.deleteOrdering(1)
                }
                if (clear) {
                    database.newsOrderingQueries.deleteOrdering(pageType.toInt())
                }
                articleDetailList.forEachIndexed { idx, article ->
                    article.saveArticle()
                    saveArticleOrder(pageType, article, offset + idx)
                }
            }
        }
    }

    override fun observeLatestNews(): Observable<List<NewsItem>> {
        // Page type 0, limit -1 and offset 0 fill the slots that newsPagingSource fills with page
        // bounds; in SQLite a negative LIMIT sets no bound, so the whole feed is returned.
        return database.newsOrderingQueries.selectOrderedNews<NewsItem>(0, -1, 0, NewsItem::Impl).asObservable(appSchedulers.io).mapToList()
    }

    /** The news of the followed stars: page type 1, as insertArticleDetailPage writes it. */
    override fun observeMyStarsNews(): Observable<List<NewsItem>> {
        return database.newsOrderingQueries.selectOrderedNews<NewsItem>(1, -1, 0, NewsItem::Impl).asObservable(appSchedulers.io).mapToList()
    }

    override fun saveArticleDetail(articleDetail: ArticleDetail): Completable {
        return Completable.fromCallable {
            // Inside the lambda, this is the repository, passed on to ArticleLoadBlock; the detail
            // is written in one transaction when the Completable is subscribed.
            database.newsQueries.transaction(body = ArticleLoadBlock(this, articleDetail))
        }
    }

    override fun observePeopleStories(peopleId: String): Observable<List<PeopleStory>> {
        return database.newsToPeopleQueries.selectNewsOfPeople<NewsItem>(peopleId, NewsItem::Impl).asObservable(appSchedulers.io).mapToList()
    }

    override fun observeNewsDetail(newsId: String): Single<NewsDetail> {
        // mapToOneNonNull emits nothing while the row is missing; firstOrError takes the first row
        // that appears and ends the stream, or errors if the stream completes before any row.
        return database.newsQueries.selectNewsDetail<NewsDetail>(newsId, NewsDetail::Impl).asObservable(appSchedulers.io)
            .mapToOneNonNull()
            .firstOrError()
    }

    override fun observeNewsDetailByPath(path: String): Observable<NewsDetailWithTags> {
        // Unlike observeNewsDetail, this stream stays open and emits again each time the matching
        // row changes.
        return database.newsQueries.selectNewsDetailByPath<NewsDetail>(path, NewsDetail::Impl).asObservable(appSchedulers.io).mapToOneNonNull()
    }

    override fun observeNewsDetailById(newsId: String): Observable<NewsDetailWithTags> {
        return database.newsQueries.selectNewsDetail<NewsDetail>(newsId, NewsDetail::Impl).asObservable(appSchedulers.io).mapToOneNonNull()
    }

    override fun observeAllNews(): Observable<List<NewsItem>> {
        return database.newsQueries.selectAllNews<NewsItem>(NewsItem::Impl).asObservable(appSchedulers.io).mapToList()
    }

    /** The stored author [authorId]; silent while no row has this id. */
    override fun observeAuthor(authorId: String): Observable<Author> {
        // The last column is ignored; a Cover is built only when imageUrl is non-null, with an
        // empty template when none is stored.
        return database.authorQueries.selectAuthor(authorId) { id, fullname, imageUrl, imageUrlTemplate, width, height, _ ->
            Author(fullname, imageUrl?.let { Cover(original = ImageResource(height, width, it), urlTemplate = imageUrlTemplate.orEmpty(), copyright = null) }, Resource(id))
        }.asObservable(appSchedulers.io).mapToOneNonNull()
    }
}
