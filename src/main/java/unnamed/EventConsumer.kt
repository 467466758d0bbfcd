/*
 * Forwards each emitted Resource2 to the repository's stateLiveData with postValue, so it can be
 * called from any thread.
 */
package unnamed

import io.reactivex.functions.Consumer

class EventConsumer<T>(val repository: BaseViewModel2 ):
    Consumer<Resource2<T>> { override fun accept(value: Resource2<T>) {repository.stateLiveData.postValue(value) } }
