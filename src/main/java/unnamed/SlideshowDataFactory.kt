package unnamed

import java.util.Collections
import javax.inject.Provider
import tv.zenbetix.people.ui.slideshow.SlideShowDataController

/**
 * Builds the controller of the slideshow screen it is given: the article of the component's args
 * in the slideshow's model, on the app component's sources, opened at the args' page.
 */
class SlideshowDataFactory(private val component: SlideshowComponent) {
    private var view: SlideshowView? = null

    fun setArgs(view: SlideshowView): SlideshowDataFactory {
        this.view = view
        return this
    }

    fun build(): SlideshowDataFactory = this

    fun controller(): SlideShowDataController {
        // The app component keeps its args and the app's sources as public fields.
        val impl = component as DaggerAppComponent.SlideshowSubcomponentImpl
        val args = impl.args
        val app = AppComponentProvider.get(args.view.context) as DaggerAppComponent
        val viewModelProvider = ArticleViewModel_Factory(
            impl.slideshowArticleIdProvider,
            { app.newsRepositoryProvider.get() },
            { app.videoRepositoryProvider.get() },
            app.loaderControllerProvider,
            app.dispatcherProvider
        )
        return SlideShowDataController(
            args.screen,
            ViewModelFactory(Collections.singletonMap(ArticleViewModel::class.java, viewModelProvider)),
            view!!,
            args.position
        )
    }
}
