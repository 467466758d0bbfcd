package unnamed

import io.reactivex.functions.Consumer

/**
 * Error handler for story existence check
 */
internal object StoryExistenceErrorHandler : Consumer<Any> {
    override fun accept(t: Any) {
        // Expects a Throwable; any other value makes this cast throw.
        AdLogger.logger.e(t as Throwable, "checkIfStoryExists")
    }
}
