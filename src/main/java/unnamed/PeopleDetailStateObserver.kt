package unnamed

import androidx.lifecycle.Observer
import com.telsanex.gala.fr.R
import tv.zenbetix.people.ui.people.PeopleDetailDataController

/**
 * Tells the star's page when its star could not be loaded.
 */
class PeopleDetailStateObserver<T>(private val controller: PeopleDetailDataController) : Observer<T> {
    override fun onChanged(state: T) {
        if (state is Resource2.Error || state is Resource2.Failure) {
            controller.view?.showSnackbar(controller.context.getString(R.string.people_loading_error))
        }
    }
}
