/*
 * Stores and reads news videos and slideshows in a SQLDelight database. Writers turn each network
 * Video into a provider, a provider id and an embed code, then insert or update rows inside a
 * transaction. Readers expose queries as RxJava streams that run on the io scheduler and re-emit
 * when their tables change. The YouTube helpers scan embed HTML for a quoted youtube URL. The
 * Completable and Single methods do no database work until they are subscribed.
 */
package unnamed

import android.net.Uri
import android.text.TextUtils
import com.squareup.sqldelight.runtime.rx.asObservable
import com.squareup.sqldelight.runtime.rx.mapToList
import com.squareup.sqldelight.runtime.rx.mapToOneNonNull
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import tv.zenbetix.people.data.network.pojo.ArticleDetail
import tv.zenbetix.people.data.network.pojo.Cover
import tv.zenbetix.people.data.network.pojo.Resource
import tv.zenbetix.people.data.network.pojo.SlideShow
import tv.zenbetix.people.data.network.pojo.Video

class VideoRepositoryImpl(val database: NewsDatabase, private val appSchedulers: AppSchedulers) : VideoRepository {

    /** Stores the pictures of [slideShow] as the items of the slideshow [sourceId]. */
    class SaveSlideShowTask(val repository: VideoRepositoryImpl, val slideShow: SlideShow, val sourceId: String)

    private fun extractYoutubeId(str: String): String? {
        val start = str.indexOf("https://www.youtube.com", 0)
        if (start >= 0) {
            val end = str.indexOf("\"", start)
            // When no quote follows, end is -1, and this check rejects it.
            if (start < end) {
                val url = str.substring(start, end)
                if (!TextUtils.isEmpty(url)) {
                    val uri = Uri.parse(url)
                    return uri.lastPathSegment
                }
            }
        }
        return null
    }

    private fun hasYoutubeUrl(str: String): Boolean {
        val start = str.indexOf("https://www.youtube.com", 0)
        if (start >= 0) {
            val end = str.indexOf("\"", start)
            if (start < end) {
                val url = str.substring(start, end)
                if (!TextUtils.isEmpty(url)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns the single boolean from noChangesQuery; getSlideshowItems with a Resource inserts
     * its slideshow row only when this is true.
     */
    fun hasCachedVideos(): Boolean {
        return database.slideshowItemQueries.noChangesQuery().executeAsOne()
    }

    /**
     * Id of the video row stored for articleId, or null when there is none; executeAsOneOrNull
     * throws if the query matches more than one row.
     */
    private fun getNewsRowId(articleId: String): Long? {
        return database.videoQueries.selectVideoOfNews(articleId).executeAsOneOrNull()?.id
    }

    override fun getNewsVideos(newsId: String): Observable<List<NewsVideo>> {
        val source = database.slideshowLinkQueries.selectByNewsId(newsId) { cId, trackPlaytime, providerId, provider, position, duration, previewUrl ->
            NewsVideo(cId, trackPlaytime, providerId, provider, position, duration, previewUrl)
        }
        // asObservable runs the query on the io scheduler and re-runs it when its tables change,
        // so subscribers get a fresh list after each write.
        return source.asObservable(appSchedulers.io).mapToList()
    }

    override fun getSlideshow(slideshowId: String): Observable<Slideshow> {
        val provider = database.slideshowQueries
        val source = provider.selectSlideshowById<Slideshow>(slideshowId) { sId, categoryId, title, description, publishedAt, editorsReferenceId, likes, dislikes, name, positon ->
            Slideshow.SlideshowImpl(sId, categoryId, title, description, publishedAt, editorsReferenceId, likes, dislikes, name, positon)
        }
        // mapToOneNonNull emits nothing while no slideshow row matches, instead of failing.
        return source.asObservable(appSchedulers.io).mapToOneNonNull()
    }

    override fun saveNewsVideos(videos: List<Video>, newsId: String) {
        // One transaction for the whole list, so its videos are inserted together or, on an
        // exception, not at all.
        database.videoQueries.transaction(false) {
            for (video in videos) {
                val providerId: String?
                val provider: String?
                val embedCode: String?
                val rawProviderId = video.providerId
                // An explicit provider with a provider id wins and drops the embed code; e.g. "
                // x1y2\n" becomes x1y2. Otherwise non-empty embed HTML is kept and searched for a
                // YouTube id. Otherwise the raw fields are copied even if null or empty.
                if (!TextUtils.isEmpty(video.provider) && rawProviderId != null) {
                    // Strip leading and trailing control characters and spaces
                    providerId = rawProviderId.trim { it <= ' ' }
                    provider = video.provider
                    embedCode = null
                } else if (!TextUtils.isEmpty(video.htmlVideo)) {
                    val code = video.htmlVideo
                    if (code != null && hasYoutubeUrl(code)) {
                        // May be null even though provider becomes youtube, when the URL has no
                        // path segment.
                        providerId = extractYoutubeId(code)
                        provider = "youtube"
                    } else {
                        providerId = null
                        provider = null
                    }
                    embedCode = video.htmlVideo
                } else {
                    providerId = video.providerId
                    provider = video.provider
                    embedCode = null
                }
                // The final argument is null here, while getNewsFor passes its revision in that
                // position.
                database.videoQueries.insertVideo(newsId, video.title, video.duration.toLong(), video.picture?.original?.url, embedCode, video.directUrl, video.htmlUrl, provider, providerId, null)
            }
        }
    }

    override fun getNews(newsId: String): Observable<Video2> {
        val provider = database.videoQueries
        val source = provider.selectVideoOfNews(newsId)
        return source.asObservable(appSchedulers.io).mapToOneNonNull()
    }

    override fun saveSlideshow(slideshowId: String, slideShow: SlideShow): Completable {
        // The transaction body is a SlideShowItemBuilder wrapping a SaveSlideShowTask that carries
        // this repository, the pictures and the target slideshow id.
        return Completable.fromCallable {
            database.slideshowItemQueries.transaction(false, SlideShowItemBuilder(SaveSlideShowTask(this, slideShow, slideshowId)))
        }
    }

    override fun getSlideshowItems(slideshowId: String): Observable<List<SlideshowItem>> {
        val provider = database.slideshowItemQueries
        val source = provider.selectSlideshowItems<SlideshowItem>(slideshowId) {
            cId: Long, cTitle: String?, uri: String?, href: String?, urlTemplate: String?, videoAutoplay: Boolean, position: Int, caption: Int, termsRefId: String?, like: Int, response: Int, slideshowItemId: String? ->
            SlideshowItem.Impl(cId, cTitle, uri, href, urlTemplate, videoAutoplay, position, caption, termsRefId, like, response, slideshowItemId)
        }
        return source.asObservable(appSchedulers.io).mapToList()
    }

    override fun getSlideshowItems(slideshowId: String?, slideShow: Resource, coverUri: Cover?) {
        database.slideshowQueries.transaction(false) {
            // The hash update runs first, and the insert follows only when hasCachedVideos is
            // true; both share one transaction. A missing href is stored as an empty string and a
            // missing cover size as 0 by 0.
            database.slideshowQueries.updateSlideshowHash(slideShow.href ?: "", slideShow.url, slideShow.hashCode(), slideShow.id, slideShow.hashCode())
            if (hasCachedVideos()) {
                database.slideshowQueries.insertSlideshow(slideShow.id, slideshowId, slideShow.href ?: "", slideShow.url, coverUri?.original?.url, coverUri?.original?.width ?: 0, coverUri?.original?.height ?: 0, coverUri?.urlTemplate, slideShow.hashCode())
            }
        }
    }

    override fun getNewsFor(articleId: Long): Observable<List<Video2>> {
        val provider = database.videoQueries
        val source = provider.selectVideosOfParent(articleId)
        return source.asObservable(appSchedulers.io).mapToList()
    }

    override fun isSlideshowSaved(slideshowId: String): Single<Boolean> {
        // Deferred until subscription, then emits the boolean from hasSlideshowItems.
        return Single.fromCallable {
            database.slideshowItemQueries.hasSlideshowItems(slideshowId).executeAsOne()
        }
    }

    override fun getNewsFor(articlesWithVideos: List<ArticleDetail>, newsId: String, revision: Long): Completable {
        return Completable.fromCallable {
            // An empty list skips the transaction entirely, but the Completable still completes.
            if (articlesWithVideos.isNotEmpty()) {
                database.videoQueries.transaction(false) {
                    for (detail in articlesWithVideos) {
                        // Articles without medias or videos are skipped.
                        val videos = detail.medias?.videos ?: continue
                        for (video in videos) {
                            val providerId: String?
                            val provider: String?
                            val embedCode: String?
                            val rawProviderId = video.providerId
                            if (!TextUtils.isEmpty(video.provider) && rawProviderId != null) {
                                // Strip leading and trailing control characters and spaces
                                providerId = rawProviderId.trim { it <= ' ' }
                                provider = video.provider
                                embedCode = null
                            } else if (!TextUtils.isEmpty(video.htmlVideo)) {
                                val code = video.htmlVideo
                                if (code != null && hasYoutubeUrl(code)) {
                                    providerId = extractYoutubeId(code)
                                    provider = "youtube"
                                } else {
                                    providerId = null
                                    provider = null
                                }
                                embedCode = video.htmlVideo
                            } else {
                                providerId = video.providerId
                                provider = video.provider
                                embedCode = null
                            }
                            // The upsert is keyed by the article's resource id. The first video
                            // inserts a row, and each later video of the same article finds that
                            // row and overwrites it with its own values and the given revision.
                            if (getNewsRowId(detail.resource.id) == null) {
                                database.videoQueries.insertVideo(detail.resource.id, video.title, video.duration.toLong(), video.picture?.original?.url, embedCode, video.directUrl, video.htmlUrl, provider, providerId, revision)
                            } else {
                                val queries = database.videoQueries
                                // Repeats the lookup that just found a row, within the same
                                // transaction.
                                queries.updateVideo(getNewsRowId(detail.resource.id)!!, detail.resource.id, video.title, video.duration.toLong(), video.picture?.original?.url, embedCode, video.directUrl, video.htmlUrl, provider, providerId, revision)
                            }
                        }
                    }
                }
            }
            // Completable discards this value; subscribers see only completion or an error.
            true
        }
    }
}
