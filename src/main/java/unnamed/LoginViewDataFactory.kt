package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

/**
 * Makes the sign-up view's model ([LoginViewDataController]). The component's factory keeps the
 * model's provider in its public field loginViewDataProvider, which is read here.
 */
interface LoginViewDataFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val provider = javaClass.getField("loginViewDataProvider").get(this) as Provider<*>
        return modelClass.cast(provider.get())!!
    }
}
