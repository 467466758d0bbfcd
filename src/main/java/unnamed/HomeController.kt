package unnamed

/**
 * The home screen's controller, the component root its activity keeps: it applies a downloaded
 * update, hands out the advert provider and opens the contact form.
 */
interface HomeController : ComponentRoot {
    fun completeUpdate()

    fun provideAdvertProvider(): AdvertProvider

    fun openContact()
}
