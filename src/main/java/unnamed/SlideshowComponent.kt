package unnamed

/**
 * What the slideshow screen builds its controller from: [dataFactory] gives the builder the
 * screen hands itself to.
 */
interface SlideshowComponent {
    fun dataFactory(): SlideshowDataFactory = SlideshowDataFactory(this)
}
