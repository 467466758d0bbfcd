/*
 * The display contract a news screen implements. It covers lists of people, news, videos and
 * slideshows, single details, the current page, a loading flag, live updates and the author. It
 * also inherits the base, text, error, empty and paged view contracts.
 */
package unnamed

import tv.zenbetix.people.data.network.pojo.Author
import tv.zenbetix.people.data.network.pojo.Live

interface NewsListView: BaseView, TextDisplay, ErrorView, EmptyView, PagedView {

    fun showVideos(data: List<People2>)

    fun showPeopleList(data: List<SlideshowItem>)

    fun showPeopleInfo(data: Video2)

    fun showNewsDetail(data: People2)

    fun showPage(page: Int)

    fun showSlideshow(data: NewsDetail?)

    fun showNewsItems(data: List<NewsItem>)

    fun showPeople(data: List<NewsItem>)

    fun setLoading(loading: Boolean)

    fun showDetail(newsDetail: NewsDetail)

    fun updateLive(liveInfo: Live)

    /** The article's author, shown with its publication date. */
    fun showAuthor(author: Author)
}
