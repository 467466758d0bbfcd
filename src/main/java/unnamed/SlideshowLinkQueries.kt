package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface SlideshowLinkQueries : Transacter {
  fun insertSlideshowLink(news_with_slideshow_id: String, associated_news_with_slideshow_id: String)

  fun deleteSlideshowLinksExcept(news_with_slideshow_id: String, associated_news_with_slideshow_id: Collection<String>)

  fun selectAssociatedNewsIds(news_with_slideshow_id: String): Query<String>
}
