/*
 * A MenuView holder that also keeps the supplied TrackedScreen available to callers.
 */
package unnamed

class TrackedScreenPresenter(screenHost: ScreenHost, view: MenuView, val trackedScreen: TrackedScreen) : ScreenViewHolder2<MenuView>(screenHost, view) {

}
