package unnamed

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import tv.zenbetix.people.data.network.pojo.ArticleDetail
import tv.zenbetix.people.data.network.pojo.Cover
import tv.zenbetix.people.data.network.pojo.Resource
import tv.zenbetix.people.data.network.pojo.SlideShow
import tv.zenbetix.people.data.network.pojo.Video

/**
 * Keeps the media of cached news: the video of an article and the videos related to it, the
 * slideshows with their pictures, and the slideshows linked to a news.
 */
interface MediaDataSource {
    fun saveNewsVideos(videos: List<Video>, newsId: String)

    /** The slideshows linked to the news [newsId]. */
    fun getNewsVideos(newsId: String): Observable<List<NewsVideo>>

    fun getSlideshow(slideshowId: String): Observable<Slideshow>

    /** The video of the news [newsId]. */
    fun getNews(newsId: String): Observable<Video2>

    fun saveSlideshow(slideshowId: String, slideShow: SlideShow): Completable

    fun getSlideshowItems(slideshowId: String): Observable<List<SlideshowItem>>

    /** Stores the slideshow [slideShow] (its resource) under the title [slideshowId], with its cover. */
    fun getSlideshowItems(slideshowId: String?, slideShow: Resource, coverUri: Cover?)

    /** The videos stored as related to the video [articleId]. */
    fun getNewsFor(articleId: Long): Observable<List<Video2>>

    fun isSlideshowSaved(slideshowId: String): Single<Boolean>

    /** Stores the videos of [articlesWithVideos] as related to the video [revision]. */
    fun getNewsFor(articlesWithVideos: List<ArticleDetail>, newsId: String, revision: Long): Completable
}
