package unnamed

/**
 * Forwards every resource, null included, to viewModel.stateLiveData.
 */
class EventConsumer2(val viewModel: BaseViewModel2) : Consumer2<Resource2<*>> {

    override fun accept(resource: Resource2<*>?) {
        viewModel.stateLiveData.postValue(resource)
    }
}
