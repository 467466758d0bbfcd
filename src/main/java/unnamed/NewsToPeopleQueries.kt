package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface NewsToPeopleQueries : Transacter {
  fun insertNewsToPeople(people_id: String, news_id: String)

  fun deleteNewsOfPeople(people_id: String)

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

  fun selectPeopleIdsOfNews(news_id: String): Query<String>

  fun selectAllPeopleIds(): Query<String>
}
