package unnamed

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData

internal class PeopleResultConsumer<T>(private val presenter: PeopleViewModel) : Consumer2<VideoItem?> {
    override fun accept(page: VideoItem?) {
        (presenter.newsLiveData as MutableLiveData<VideoItem?>).setValue(page)
        if (page != null) {
            page.getTitle()
        }
        presenter.currentPath = page?.getPath()
        // Tracking starts once, only while no action is stored.
        if (presenter.subscription == null) {
            val people = page!!
            var path: UserAction? = null
            // If the title or URL is empty, subscription stays null and the next page tries again.
            if (!TextUtils.isEmpty(people.getTitle()) && !TextUtils.isEmpty(people.getUrl())) {
                AdLogger.tree.log("action => %s", people.getTitle())
                path = ActionUtils.newViewAction(people.getTitle()!!, people.getUrl()!!)
            }
            presenter.subscription = path
            val subscription = presenter.subscription
            if (subscription != null) {
                UserActionTracker.getInstance().start(subscription)
            }
        }
    }
}
