package unnamed

object VideoLoadErrorHandler : Consumer2<Throwable> {
    /**
     * Only logs the failure. It is not rethrown.
     */
    override fun accept(t: Throwable) {
        AdLogger.tree.e(t, "Video => loadNews")
    }
}
