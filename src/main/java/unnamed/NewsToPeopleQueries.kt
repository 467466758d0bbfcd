package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface NewsToPeopleQueries : Transacter {
  fun insertNewsToPeople(people_id: String, news_id: String)

  /** Moves the news links of the star [oldId] to [newId]. */
  fun updatePeopleId(newId: String, oldId: String)

  fun <T : Any> selectNewsOfPeople(people_id: String, mapper: (
    id: Long,
    apiId: String,
    title: String?,
    path: String?,
    url: String,
    publicationDate: Long,
    hasVideo: Boolean,
    hasSlideshow: Boolean,
    imageUrl: String?,
    imageUrlTemplate: String?,
    width: Int,
    height: Int,
    category: String?,
    videoId: String?
  ) -> T): Query<T>

  /** The star's news of the section (menu) [menu_id], newest first. */
  fun selectPeopleNewsPage(people_id: String, menu_id: Long): Query<NewsItem>

  fun selectPeopleIdsOfNews(news_id: String): Query<String>

  fun selectAllPeopleIds(): Query<String>
}
