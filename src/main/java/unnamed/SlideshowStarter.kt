/*
 * Rx consumer that starts loading a slideshow only when the received flag is false. It builds a
 * loader from the presenter's controller and registers the loader and its state subscription with
 * DeviceHelper.filterIfAllowed. State is observed on the main thread into EventConsumer2, and
 * errors go to a handler tagged with the slideshow id. Only then is load called.
 */
package unnamed

import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions

class SlideshowStarter<T>(
    private val presenter: BaseViewModel2,
    private val slideshowId: String
) : Consumer<Any> {

    @Throws(Exception::class)
    override fun accept(configLoaded: Any) {
        val localConfigLoaded = configLoaded as Boolean

        if (!localConfigLoaded) {
            val loaderController = presenter.loaderController
            val videoPlayer = SlideshowItemsLoader(
                loaderController.restApi(),
                loaderController.mediaSourceLazy.get(),
                slideshowId,
                loaderController.appSchedulers
            )
            DeviceHelper.filterIfAllowed(presenter, videoPlayer)

            DeviceHelper.filterIfAllowed(presenter,
               videoPlayer.stateRelay
                   .observeOn(presenter.schedulers.mainThread)
                    .subscribe(EventConsumer2(presenter), SlideshowContentErrorHandler<Throwable>(slideshowId), Functions.EMPTY_ACTION, Functions.emptyConsumer())
            )

            // Called after subscribing so that state emitted while loading is observed.
            videoPlayer.load()
        }
    }
}
