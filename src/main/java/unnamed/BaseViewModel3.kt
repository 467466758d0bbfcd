package unnamed

/**
 * Viewmodel that will automatically clear Disposables on cleared
 */
open class BaseViewModel3 : BaseViewModel(), ScopedSource {

  val disposables = CompositeDisposable()

  override fun clearDisposables() {
    disposables.clear()
  }

  override fun onCleared() {
    super.onCleared()
    clearDisposables()
  }

  override fun getScope(): CompositeDisposable = disposables

  /**
   * Returns the disposable only when the scope accepted it; null input or a rejected add yields
   * null.
   */
  fun Disposable?.retainIfActive(): Disposable? = if (this != null && getScope().add(this)) this else null
}
