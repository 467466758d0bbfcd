package tv.zenbetix.people.ui.news.search

import androidx.appcompat.widget.SearchView
import io.reactivex.Observable

/**
 * The search view's query text: the current one first, then each change, until disposed.
 */
fun SearchView.queryTextChanges(): Observable<CharSequence> = Observable.create { emitter ->
    emitter.onNext(query)
    setOnQueryTextListener(object : SearchView.OnQueryTextListener {
        override fun onQueryTextChange(newText: String): Boolean {
            if (!emitter.isDisposed) emitter.onNext(newText)
            return true
        }

        override fun onQueryTextSubmit(query: String): Boolean = false
    })
    emitter.setCancellable { setOnQueryTextListener(null) }
}
