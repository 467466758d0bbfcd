/*
 * Binds a story detail view model to a NewsDetailView2 through two observers tied to
 * lifecycleOwner. Item list updates are shown as related videos, starting at the item whose image
 * URL matches the view model's selected one. Resource updates drive the loading indicator, and on
 * Error or Failure they also show a fetch error text.
 */
package tv.zenbetix.people.ui.story.detail

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.telsanex.gala.fr.R
import tv.zenbetix.android.mvp.controller.impl.DataController
import unnamed.NewsDetailView2
import unnamed.Resource2
import unnamed.ScreenHost
import unnamed.ScreenItem
import unnamed.StoryDetailContract
import unnamed.StoryDetailViewModel

class StoryDetailDataController(
    screenHost: ScreenHost,
    view: NewsDetailView2,
    factory: ViewModelProvider.Factory
) :
    DataController<NewsDetailView2>(
        screenHost,
        view
    ),
    StoryDetailContract {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    val viewModel: StoryDetailViewModel =
        viewModelProvider(factory).get(StoryDetailViewModel::class.java)

    init {

        viewModel.items.observe(lifecycleOwner, object : Observer<Any?> {
            override fun onChanged(value: Any?) {
                @Suppress("UNCHECKED_CAST")
                (value as List<ScreenItem>?)?.let {
                    // A null list is skipped. The start index is recomputed from the current items
                    // on every update.
                    view.showRelatedVideos(it, getStartingIndex())
                }
            }
        })

        viewModel.resource.observe(lifecycleOwner, object : Observer<Any?> {
            override fun onChanged(value: Any?) {

                val resource = value as Resource2<*>?
                this@StoryDetailDataController.view.setLoading(resource is Resource2.Loading, false)
                // Error and Failure show the same message. The text is not cleared when a later
                // resource succeeds.
                if (resource is Resource2.Error || resource is Resource2.Failure) {
                    this@StoryDetailDataController.view.setText(context.getString(R.string.story_fetching_error))
                }

            }
        })
    }


    /**
     * Returns the index of the first item whose imageUrl equals selectedImageUrl. For items with
     * URLs a, b, c and b selected, the result is 1. It returns -1 when no item matches or when
     * items has no value yet.
     */
    private fun getStartingIndex(): Int {
        return viewModel.items.value?.indexOfFirst { it.imageUrl == viewModel.selectedImageUrl }
            ?: -1
    }

}
