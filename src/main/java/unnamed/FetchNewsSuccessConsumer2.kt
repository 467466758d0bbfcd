package unnamed

/**
 * Only logs success. The received newsWithTags is not used.
 */
internal object FetchNewsSuccessConsumer2 : fpa<NewsWithTags> {
    override fun accept(newsWithTags: NewsWithTags) {
        AdLogger.log("fetchNewsOfMainPeople success")

    }
}
