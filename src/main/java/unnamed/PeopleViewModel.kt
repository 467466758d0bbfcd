/*
 * Resolves a person from a Uri, then loads them: by id when the Uri's host equals the people host
 * string, and by path otherwise. Setup starts a loader whose state stream fills detailLiveData.
 * Separately, it observes the stored detail by id or path and passes each value to
 * PeopleResultConsumer. Each subscription and the loader are handed to filterIfAllowed with this
 * model.
 */
package unnamed

import io.reactivex.functions.Consumer
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import io.reactivex.internal.functions.Functions as RxFunctions
import io.reactivex.internal.operators.observable.ObservableEmpty as EmptyObservable
import com.telsanex.gala.fr.R
import tv.zenbetix.people.data.network.pojo.PeopleDetail
import tv.zenbetix.people.data.network.response.ApiDetailResponse
import unnamed.DeviceHelper.filterIfAllowed

class PeopleViewModel(context: Context, val peopleUri: Uri, val loaderController: LoaderController,
                      val peopleDataSource: PeopleDataSource, val analyticsController: Tracking,
                      val appSchedulers: AppSchedulers) : BaseViewModel3() {

    val detailLiveData = MutableLiveData<Resource2<ApiDetailResponse<PeopleDetail>>>()
    val newsLiveData = MutableLiveData<PeopleDetailEntry>()

    var subscription: Subscription? = null

    val peopleId: String?
    val peoplePath: String?
    val usesPath: Boolean
    /**
     * Set only for path uris: the first two segments for longer paths, otherwise the last segment.
     */
    var currentPath: String? = null

    init {
        // Gets the people id or path from the uri
        if (context.getString(R.string.host_people) == peopleUri.host) {
            // People id is the Uri last element
            peopleId = peopleUri.lastPathSegment
            peoplePath = null
            usesPath = false

        } else {
            // People is identified by the Uri path
            peopleId = null
            usesPath = true
            // A path /a/b/c has three segments, so peoplePath and currentPath are both /a/b.
            if (peopleUri.pathSegments.size > 2) {
                // longer urls only keep their first two path segments
                peoplePath = '/' + peopleUri.pathSegments[0] + '/' + peopleUri.pathSegments[1]
                currentPath = peoplePath
            } else {
                // With at most two segments the encoded path is kept whole, e.g. /a/b, while
                // currentPath is just b.
                peoplePath = peopleUri.encodedPath
                currentPath = peopleUri.lastPathSegment
            }
        }

        setup()
    }

    @Suppress("UNCHECKED_CAST")
    private fun setup() {

        // The matching key must be non-null: an id uri needs a last segment, and a path uri needs
        // an encoded path.
        val loader = loaderController.getPeopleLoader(if (!usesPath) peopleId!! else peoplePath!!, if (!usesPath) "id" else "path")
        filterIfAllowed(this, loader)
        // Observed on the main thread so detailLiveData can be set directly; errors are only
        // logged.
        filterIfAllowed(this, loader.stateRelay
                .observeOn(appSchedulers.mainThread)
                .subscribeOn(appSchedulers.io)
                .subscribe({ detailLiveData.value = it as Resource2<ApiDetailResponse<PeopleDetail>> },
                        { AdLogger.tree.e(it, "Error loading people") },
                        RxFunctions.EMPTY_ACTION, RxFunctions.emptyConsumer()))
        loader.load()

        // The id wins over the path; with neither, the empty observable completes at once and
        // nothing is delivered.
        val peopleFlowable = when {
            !TextUtils.isEmpty(peopleId) -> {
                peopleId?.let { peopleDataSource.observePeopleDetail(it) } ?: EmptyObservable.INSTANCE
            }
            !TextUtils.isEmpty(peoplePath) -> {
                peoplePath?.let { peopleDataSource.observeByPath(it) } ?: EmptyObservable.INSTANCE
            }
            else -> EmptyObservable.INSTANCE
        }

        filterIfAllowed(this, DeviceHelper.composeWithAppSchedulersDbToUi(peopleFlowable, appSchedulers)
                .subscribe(PeopleResultConsumer<Any>(this) as Consumer<Any?>,
                        { AdLogger.tree.e(it, "Error loading people detail") },
                        RxFunctions.EMPTY_ACTION, RxFunctions.emptyConsumer()))
    }

    /**
     * Ends the current user action subscription, if any, after the base cleanup.
     */
    override fun onCleared() {
        super.onCleared()

        val current = subscription
        if (current != null) {
            UserActions.getInstance().end(current)
        }
    }
}
