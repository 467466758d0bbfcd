/*
 * Emits a SearchView's query text as an Observable: subscribing on the main thread installs a
 * listener that forwards each text change, and disposing removes it. Off the main thread, the
 * observer gets an empty disposable and then an error, since RxJava requires onSubscribe before
 * any other event.
 */
package unnamed

import io.reactivex.Observer
import io.reactivex.disposables.Disposables
import android.os.Looper
import androidx.appcompat.widget.SearchView

class SearchViewQueryObservable(val searchView: SearchView) : Observable2<CharSequence>() {
    override fun currentValue(): CharSequence {
        return searchView.query
    }

    override fun subscribeActual(observer: Observer<in CharSequence>) {
        // The query listener may only be attached from the main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            observer.onSubscribe(Disposables.empty())
            observer.onError(IllegalStateException(
                    "Expected to be called on the main thread but was " + Thread.currentThread().name))
            return
        }
        val queryTextListener = QueryTextListener(searchView, observer)
        // The observer gets the disposable before the listener is attached, so it can dispose
        // before any text arrives.
        observer.onSubscribe(queryTextListener)
        searchView.setOnQueryTextListener(queryTextListener)
    }

    class QueryTextListener(val searchView: SearchView,
        val observer: Observer<in CharSequence>) : MainThreadDisposable(), SearchView.OnQueryTextListener {

        override fun onQueryTextSubmit(query: String): Boolean {
            return false
        }

        override fun onDispose() {
            searchView.setOnQueryTextListener(null)
        }

        override fun onQueryTextChange(text: String): Boolean {
            // After disposal, returning false leaves the change to the view's default handling.
            if (!this.isDisposed) {
                this.observer.onNext(text)
                return true
            } else {
                return false
            }
        }
    }
}
