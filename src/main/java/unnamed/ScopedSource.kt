/*
 * A Disposable that also exposes a CompositeDisposable for gathering subscriptions.
 */
package unnamed

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

interface ScopedSource : Disposable {

    val scope: CompositeDisposable

}
