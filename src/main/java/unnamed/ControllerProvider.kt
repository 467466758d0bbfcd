package unnamed

/**
 * Creates the data controller of a screen when it is first needed.
 */
interface ControllerProvider<T> {
    fun createPresenter(): T
}
