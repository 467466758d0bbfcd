package unnamed

import com.squareup.sqldelight.Transacter

/**
 * The query groups of the news cache, one per table group; NewsDatabase builds them all on one
 * driver.
 */
interface Database : Transacter {
  val newsToMenuQueries: NewsToMenuQueries
  val newsQueries: NewsQueries
  val newsToNewsQueries: NewsToNewsQueries
  val slideshowLinkQueries: SlideshowLinkQueries
  val authorQueries: AuthorQueries
  val newsToStoryQueries: NewsToStoryQueries
  val tagToNewsQueries: TagToNewsQueries
  val slideshowItemQueries: SlideshowItemModel
  val slideshowQueries: SlideshowDao
  val storyQueries: StoryQueryContract
  val peopleToPeopleQueries: PeopleRelationQueries
  val peopleQueries: PeopleQueries
  val newsOrderingQueries: NewsOrderingQueries
  val newsToPeopleQueries: NewsToPeopleQueries
  val menuQueries: MenuQueries
  val videoQueries: VideoQueries
  val peopleRateQueries: RateDao
}
