/*
 * Logs one fixed success message per resource and ignores the resource's content.
 */
package unnamed

import io.reactivex.functions.Consumer

internal object FetchNewsSuccessConsumer : Consumer<Resource2<*>> {
    override fun accept(resource: Resource2<*>) {
        AdLogger.log("fetchNewsOfMainPeople success")
    }
}
