package unnamed

/**
 * What a star's photo slideshow screen builds its controller from: [plus] gives the builder the
 * screen hands itself to.
 */
interface PeopleDiapoComponent {
    fun plus(): PeopleDiapoPresenterBuilder = PeopleDiapoPresenterBuilder(this)
}
