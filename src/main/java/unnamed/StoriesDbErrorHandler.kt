/*
 * Logs errors from loading stories from the database; the shared untyped instance casts each value
 * to Throwable.
 */
package unnamed

import io.reactivex.functions.Consumer

class StoriesDbErrorHandler<T> : Consumer<T> {

	companion object {
		val instance = StoriesDbErrorHandler<Any?>()
	}

	override fun accept(throwable: T) {
		AdLogger.logger.e(throwable as Throwable, "stories from db")
	}

}
