/*
 * Maps a news detail to a LiveData that follows the linked person's record in the local data
 * source.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.toLiveData
import io.reactivex.BackpressureStrategy

/**
 * Converts response to live data
 */
class PeopleLiveDataMapper (val source: PeopleSelectionScope) : o4<Any?,
        LiveData<Any?>> {
    /**
     * A null response or missing peopleId gives a MutableLiveData holding no value; otherwise the
     * stream keeps only the newest update under backpressure.
     */
    override fun apply(response: Any?): LiveData<Any?> =
        (response as NewsDetail?)?.peopleId()?.let {
            DeviceHelper.composeDbToUi(
                source.owner.peopleDataSource.observePeople(it),
                source.capturedB
            )
                .toFlowable(BackpressureStrategy.LATEST)
                .toLiveData()
        } ?: MutableLiveData()
}
