package unnamed

import com.telsanex.gala.fr.R
import tv.zenbetix.people.data.network.response.ApiResponse
import tv.zenbetix.people.ui.news.search.SearchNewsDataController

class SearchNewsResultConsumer<T>(private val dataController: SearchNewsDataController) :
    ValueObserver<Resource2<*>> {
    override fun onChanged(state: Resource2<*>) {
        // updateStatus takes two flags: only Loading sets the first, and only Error or Failure set the
        // second.
        if (state is Resource2.Loading) {
            dataController.view!!.updateStatus(
                true, false
            )
        } else if (state is Resource2.Error || state is Resource2.Failure) {
            dataController.view!!.updateStatus(
                false, true
            )
            val newsItems = dataController.viewModel!!.newsItems.value
            // Existing results stay visible, so the error is only shown as a message
            if (!newsItems.isNullOrEmpty()) {
                val view = dataController.view as SearchNewsView
                view.setText(
                    dataController.context.getString(R.string.search_error)
                )
            }
        } else if (state is Resource2.Success) {
            dataController.view!!.updateStatus(
                false, false
            )
            val view = dataController.view as SearchNewsView
            // A missing result, body or data reports no more pages.
            view.onFlagChanged((state.response?.body() as ApiResponse<*>?)?.data?.hasMore() ?: false)
        } else {
            // Any other state clears both flags, as success does.
            dataController.view!!.updateStatus(
                false, false
            )
        }
    }
}
