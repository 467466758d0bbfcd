/*
 * Logs only a fixed success message for each NewsDetailWithTags it receives.
 */
package unnamed

import io.reactivex.functions.Consumer

internal object FetchNewsSuccessConsumer2 : Consumer<NewsDetailWithTags> {
    override fun accept(newsWithTags: NewsDetailWithTags) {
        AdLogger.log("fetchNewsOfMainPeople success")

    }
}
