/*
 * The ViewModel's CompositeDisposable also serves as its ScopedSource scope, so anything added
 * there is cleared on onCleared or dispose.
 */
package unnamed

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Viewmodel that will automatically clear Disposables on cleared
 */
open class BaseViewModel3 : BaseViewModel(), ScopedSource {

  val disposables = CompositeDisposable()

  fun clearDisposables() {
    disposables.clear()
  }

  override fun dispose() = clearDisposables()

  override fun isDisposed(): Boolean = disposables.size() == 0

  override fun onCleared() {
    super.onCleared()
    clearDisposables()
  }

  override val scope: CompositeDisposable
    get() = disposables

  /**
   * Yields null for null input or when scope.add rejects the disposable.
   */
  fun Disposable?.retainIfActive(): Disposable? = if (this != null && scope.add(this)) this else null
}
