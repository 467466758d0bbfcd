package unnamed

import tv.zenbetix.people.data.network.pojo.Video

/**
 * Keeps the media of cached news: the videos of an article.
 */
interface MediaDataSource {
    fun saveNewsVideos(videos: List<Video>, newsId: String)
}
