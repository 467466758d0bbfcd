/*
 * Turns each Resource2 state into loading and hasMore updates on the controller's view. The second
 * setLoadingState argument is true only for Error and Failure, which also clear hasMore.
 */
package unnamed

import tv.zenbetix.people.data.network.response.ApiResponse
import androidx.lifecycle.Observer
import tv.zenbetix.people.ui.people.news.PeopleNewsListDataController

class PeopleNewsObserver<T>(private val controller: PeopleNewsListDataController) : Observer<T> {
    override fun onChanged(dataResponseResource: T) {
        // Every value must be a Resource2 or null; any other type makes this cast throw.
        when (val resource = dataResponseResource as Resource2<*>?) {
            is Resource2.Loading -> {
                controller.view.setLoadingState(true, false)
            }
            is Resource2.Success -> {
                controller.view.setLoadingState(false, false)
                // hasMore falls back to false when the response, its body or the data is null.
                controller.view.setHasMore((resource.response?.body() as ApiResponse<*>?)?.data?.hasMore() ?: false)
            }
            is Resource2.Error, is Resource2.Failure -> {
                controller.view.setLoadingState(false, true)
                controller.view.setHasMore(false)
            }
            // A loader reset goes back to Idle: loading stops.
            Resource2.Idle -> controller.view.setLoadingState(false, false)
            null -> {}
        }
    }
}
