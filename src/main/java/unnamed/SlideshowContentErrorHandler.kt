/*
 * Logs failures of the slideshow content check along with the slideshow id; each value must be a
 * Throwable.
 */
package unnamed

import io.reactivex.functions.Consumer

class SlideshowContentErrorHandler<T>(slideshowId: String?) : Consumer<T> {

	private val slideshowId = slideshowId

	override fun accept(throwable: T) {
		AdLogger.logger.e(throwable as Throwable, "checkSlideshowHasContent: check slideshow has content " + slideshowId)
	}

}
