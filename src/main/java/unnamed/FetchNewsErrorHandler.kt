package unnamed

/**
 * Only logs the failure. It is not rethrown or retried.
 */
object FetchNewsErrorHandler : Consumer2<Throwable> {

    override fun accept(t: Throwable) {
        AdLogger.tree.e(t, "fetchNewsOfMainPeople error")
    }
}
