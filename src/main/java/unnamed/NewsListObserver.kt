/*
 * Pushes each changed news list into the controller's list view, replacing a null list with an
 * empty one.
 */
package unnamed

import androidx.lifecycle.Observer
import tv.zenbetix.people.ui.people.news.PeopleNewsListDataController

class NewsListObserver<T : Any?>(private val controller: PeopleNewsListDataController) :
    Observer<T> {
    override fun onChanged(t: T) {
        controller.newsListView.setItems(t as List<NewsItem>? ?: listOf())
    }
}
