package unnamed

import androidx.lifecycle.ViewModel
import javax.inject.Provider
import tv.zenbetix.people.data.dao.Menu

/** Makes a section's [FlexibleNewsListViewModel] from the app's bindings and the section's menu. */
class FlexibleNewsListViewModelProvider(
    private val cachedDataLocal: Provider<out NewsRepository>,
    private val loaderController: Provider<LoaderController>,
    private val menu: Provider<Menu>
) : Provider<ViewModel> {
    override fun get(): ViewModel = FlexibleNewsListViewModel(cachedDataLocal.get(), loaderController.get(), menu.get())
}
