package unnamed

/**
 * Forwards each emitted resource to the repository's stateLiveData.
 */
class EventConsumer<T>(val repository: BaseViewModel2 ):
    fpa<Resource2<T>> { override fun accept(value: Resource2<T>) {repository.stateLiveData.j(value) } }
