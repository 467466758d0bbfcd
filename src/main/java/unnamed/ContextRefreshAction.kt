/*
 * Zero-argument callback that asks the given controller's account controller to refresh.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import tv.zenbetix.people.ui.home.HomeDataController

internal class ContextRefreshAction(private val controller: HomeDataController) :
    Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        controller.accountController.refresh()
    }
}
