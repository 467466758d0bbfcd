package unnamed

import io.reactivex.functions.Consumer

/**
 * Logs a failure to read the star of the related-stars screen.
 */
object PeopleSelectErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        AdLogger.error(t, "select people")
    }
}
