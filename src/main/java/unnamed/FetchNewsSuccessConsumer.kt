package unnamed

internal object FetchNewsSuccessConsumer : Consumer2<Resource2<*>> {
    /**
     * Only logs success; the resource itself is never read.
     */
    override fun accept(resource: Resource2<*>) {
        AdLogger.log("fetchNewsOfMainPeople success")
    }
}
