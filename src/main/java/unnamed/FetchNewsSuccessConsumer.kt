package unnamed

internal object FetchNewsSuccessConsumer : Consumer2<RequestState> {
    /**
     * Only logs success; the resource itself is never read.
     */
    override fun accept(resource: RequestState) {
        AdLogger.log("fetchNewsOfMainPeople success")
    }
}
