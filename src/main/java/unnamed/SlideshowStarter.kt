package unnamed

class SlideshowStarter<T>(
    private val presenter: BaseViewModel2,
    private val slideshowId: String
) : fpa<Any> {

    /**
     * Starts a slideshow load only when the flag is false. A non-Boolean value throws
     * ClassCastException.
     */
    @Throws(Exception::class)
    override fun accept(configLoaded: Any) {
        val localConfigLoaded = configLoaded as Boolean

        if (!localConfigLoaded) {
            val loaderController = presenter.repository
            val videoPlayer = SlideshowLoader(
                loaderController.restApi(),
                loaderController.mediaSourceLazy.get(),
                slideshowId,
                loaderController.appSchedulers
            )
            DeviceHelper.filterIfAllowed(presenter, videoPlayer)

            // The state subscription is set up before load() is called.
            DeviceHelper.filterIfAllowed(presenter,
               videoPlayer.stateRelay
                   .o(presenter.schedulers.mainThread)
                    .m(EventConsumer2(presenter), SlideshowErrorConsumer(slideshowId), npa.c, npa.d)
            )

            videoPlayer.load()
        }
    }
}
