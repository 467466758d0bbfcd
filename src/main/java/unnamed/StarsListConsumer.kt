/*
 * Casts each emitted value to a list of People and gives it to the presenter's adapter.
 */
package unnamed

import io.reactivex.functions.Consumer
import tv.zenbetix.people.data.network.pojo.People

class StarsListConsumer<T>(private val presenter: StarsListPresenter) : Consumer<T> {
	override fun accept(t: T) {
		t as List<People>
		presenter.adapter.setItems(t)
	}
}
