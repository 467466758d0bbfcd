/*
 * Ignores the value of each emitted string and calls presenter.loadNews(0, true).
 */
package unnamed

import io.reactivex.functions.Consumer

class NewsReloadConsumer(private val presenter: NewsPresenter): Consumer<String> {
        override fun accept(t: String) {
            presenter.loadNews(0, true)
        }
    }
