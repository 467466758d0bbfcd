/*
 * Declares the news cache's reads and writes. Writes take network pojos (StoryNews, Article,
 * ArticleDetail) and either return nothing or a Completable. Reads hand back cached rows as Rx
 * streams: Observable for lists, pages and details, Single for the two existence checks and
 * observeNewsDetail. The link methods tie articles to a tag path, a menu id or a parent news id,
 * so those lists can be read back by that key.
 */
package unnamed

import androidx.paging.DataSource
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import tv.zenbetix.people.data.network.pojo.Article
import tv.zenbetix.people.data.network.pojo.ArticleDetail
import tv.zenbetix.people.data.network.pojo.Author
import tv.zenbetix.people.data.network.pojo.StoryNews

/**
 * The news cache: articles fetched from the content API, their lists and links, read back as rows.
 */
interface NewsRepository {
    fun clear()
    fun insertStoryNews(articles: List<StoryNews>)
    fun observeNewsByCategory(id: Long): Observable<List<NewsItem>>
    fun observeNewsByTagPath(tagPath: String): Observable<List<NewsItem>>
    fun existsByPath(path: String): Single<Boolean>
    fun observePeopleNews(peopleId: String): Observable<List<NewsItem>>
    fun observeRelatedNews(newsId: String): Observable<List<NewsItem>>
    fun observePeopleVideos(peopleId: String): Observable<List<NewsItem>>
    /**
     * categoryId is nullable, so callers may ask for a star's page without naming a category.
     */
    fun observePeoplePage(peopleId: String, categoryId: Int?): Observable<List<NewsItem>>
    fun existsById(newsId: String): Single<Boolean>
    fun addSlideshowArticles(newsId: String, articlesWithSlideshow: List<Article>): Completable
    fun insertArticleDetails(articleDetailList: List<ArticleDetail>)
    fun insertArticleDetailPage(articles: List<ArticleDetail>, clear: Boolean, offset: Int)
    fun linkTagArticles(tagPath: String, articleDetailList: List<Article>, clear: Boolean)
    fun linkMenuArticles(menuId: Long, articles: List<Article>, clear: Boolean, offset: Int)
    fun linkAssociatedNews(parentNewsId: String, associatedNews: List<Article>)
    fun clearAll()
    /**
     * Keys are Int positions, as DataSource.Factory<Int, NewsItem> requires for the paging
     * library.
     */
    fun newsPagingSource(): DataSource.Factory<Int, NewsItem>
    /**
     * Called with only the list, clear is false and offset is 0.
     */
    fun insertArticles(articles: List<Article>, clear: Boolean = false, offset: Int = 0)
    /**
     * Unlike insertArticles, this returns a Completable, so the work runs only when the caller
     * subscribes.
     */
    fun replaceArticles(pageType: Long, articleDetailList: List<Article>, firstInsert: Boolean, clear: Boolean, offset: Int): Completable
    fun observeLatestNews(): Observable<List<NewsItem>>
    fun observeMyStarsNews(): Observable<List<NewsItem>>
    fun saveArticleDetail(articleDetail: ArticleDetail): Completable
    fun observePeopleStories(peopleId: String): Observable<List<PeopleStory>>
    fun observeNewsDetail(newsId: String): Single<NewsDetail>
    fun observeNewsDetailByPath(path: String): Observable<NewsDetailWithTags>
    fun observeNewsDetailById(newsId: String): Observable<NewsDetailWithTags>
    fun observeAllNews(): Observable<List<NewsItem>>
    fun observeAuthor(authorId: String): Observable<Author>
}
