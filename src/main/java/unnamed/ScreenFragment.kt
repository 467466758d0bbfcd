/*
 * Base fragment that builds its screen presenter from its own view.
 */
package unnamed

abstract class ScreenFragment<DC : ComponentRoot> : MvpFragment<DC>(), ScreenActions, ScreenView {

    /**
     * First read must come after the view exists, since requireView throws before that; NONE skips
     * locking.
     */
    val screenComponent by lazy(LazyThreadSafetyMode.NONE) {
        DeviceHelper.createScreenPresenter(
            requireView(),
            FragmentScreenHost(this),
            this,
            null
        )
    }
}
