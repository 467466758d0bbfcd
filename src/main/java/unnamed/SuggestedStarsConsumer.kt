/*
 * Casts each observed value to a list of People and passes it to the controller's view model.
 */
package unnamed

import tv.zenbetix.people.data.network.pojo.People
import tv.zenbetix.people.ui.mystar.suggested.SuggestedStarsDataController

class SuggestedStarsConsumer<T>(private val controller: SuggestedStarsDataController) : ValueObserver<T> {

    override fun onChanged(t: T) {
        val peoples = t as List<People>
        controller.viewModel.setPeoples(peoples)
    }
}
