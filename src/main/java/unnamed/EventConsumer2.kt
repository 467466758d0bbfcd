package unnamed

import io.reactivex.functions.Consumer

/**
 * Forwards every resource, null included, to viewModel.stateLiveData.
 */
class EventConsumer2(val viewModel: BaseViewModel2) : Consumer<Resource2<*>> {

    override fun accept(resource: Resource2<*>?) {
        viewModel.stateLiveData.postValue(resource)
    }
}
