/*
 * Reacts to each loading flag. When it is false, it builds a DetailRequest for the presenter's
 * story from the repository's API, data source and schedulers, and passes both the request and its
 * state subscription to DeviceHelper.filterIfAllowed with the presenter. When it is true, it only
 * calls onLoading.
 */
package unnamed

import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions

/**
 * Starts the story request when the presenter is not loading, else notifies the presenter
 */
internal class StoryLoadObserver<T>(val presenter: StoryPresenter) : Consumer<Boolean> {

    override fun accept(isLoading: Boolean) {
        if (!isLoading) {
            val repo = presenter.repository
            val storyId = presenter.storyId
            val request: BaseRequestViewModel<*> = DetailRequest(repo.restApi(), repo.storyDataSourceLazy.get(), storyId, repo.appSchedulers)
            DeviceHelper.filterIfAllowed(presenter, request)
            DeviceHelper.filterIfAllowed(presenter, request.stateRelay.observeOn(presenter.scheduler)
                    .subscribe(StoryStateConsumer(presenter), LogErrorConsumer, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
            // The request starts only after StoryStateConsumer has subscribed on the presenter's
            // scheduler, so the consumer is already listening when the request begins.
            request.start()
        } else {
            presenter.onLoading()
        }
    }
}
