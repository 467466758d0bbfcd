/*
 * Logs a news-loading error with the owning use case's tag path.
 */
package unnamed

import io.reactivex.functions.Consumer
import timber.log.Timber

class NewsLoadErrorHandler<T>(val owner: TagArticlesUseCase) : Consumer<Throwable> {
  override fun accept(throwable: Throwable) = Timber.e(throwable, "load news of tag : ${owner.tagPath}")
}
