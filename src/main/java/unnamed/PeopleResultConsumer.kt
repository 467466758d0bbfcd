/*
 * Pushes each received people entry to the view model's live data and current path; while the view
 * model has no subscription, it builds a user action from the entry's name and url and starts it.
 */
package unnamed

import io.reactivex.functions.Consumer
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData

internal class PeopleResultConsumer<T>(private val presenter: PeopleViewModel) : Consumer<PeopleDetailEntry?> {
    override fun accept(page: PeopleDetailEntry?) {
        (presenter.newsLiveData as MutableLiveData<PeopleDetailEntry?>).setValue(page)
        if (page != null) {
            page.fullName
        }
        presenter.currentPath = page?.path
        if (presenter.subscription == null) {
            val people = page!!
            var path: UserAction? = null
            // If either is empty, subscription stays null, so the next entry tries again.
            if (!TextUtils.isEmpty(people.fullName) && !TextUtils.isEmpty(people.url)) {
                AdLogger.tree.log("action => %s", people.fullName)
                path = ActionFactory.create(people.fullName!!, people.url!!)
            }
            presenter.subscription = path
            val subscription = presenter.subscription
            if (subscription != null) {
                UserActions.getInstance().start(subscription)
            }
        }
    }
}
