package unnamed

/**
 * Starts the story request when the presenter is not loading, else notifies the presenter
 */
internal class StoryLoadObserver<T>(val presenter: StoryPresenter) : fpa<Boolean> {

    override fun accept(isLoading: Boolean) {
        // Each false emission builds and starts a new DetailRequest. The request and its state
        // subscription, observed on presenter.scheduler, are both added to the presenter.
        if (!isLoading) {
            val repo = presenter.repository
            val storyId = presenter.storyId
            val request: BaseRequest = DetailRequest(repo.restApi(), repo.storyDataSourceLazy.get(), storyId, repo.appSchedulers)
            DeviceHelper.addTo(presenter, request)
            DeviceHelper.addTo(presenter, DeviceHelper.observeOn(request.stateRelay, presenter.scheduler)
                    .m(StoryStateConsumer(presenter), StoryErrorConsumer.INSTANCE, npa.c, npa.d))
            request.start()
        } else {
            presenter.onLoading()
        }
    }
}
