/*
 * An observer that casts each changed value to a NewsItem list and shows those items on the
 * controller's view.
 */
package unnamed

import androidx.lifecycle.Observer
import tv.zenbetix.people.ui.news.detail.BaseNewsDetailDataController

class NewsPicturesConsumer<T>(@JvmField val controller: BaseNewsDetailDataController) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        val pictures: List<NewsItem> = o as List<NewsItem>
        controller.view.showNewsItems(pictures)
    }
}
