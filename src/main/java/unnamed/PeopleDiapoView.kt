package unnamed

/**
 * The view of a star's photo slideshow: shows the star and turns to a page.
 */
interface PeopleDiapoView {
    fun showPerson(people: People2)
    fun showPage(position: Int)
}
