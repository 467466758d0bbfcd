package unnamed

/**
 * Implementers are themselves Disposable and also expose a CompositeDisposable scope.
 */
interface ScopedSource : Disposable {

    val scope: CompositeDisposable

}
