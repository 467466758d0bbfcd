package unnamed

/**
 * The view of a star's photo slideshow: shows the star and its photos, and turns to a page.
 */
interface PeopleDiapoView {
    fun showImages(mediaImages: List<PeopleStory>)
    fun showPerson(people: People2)
    fun showPage(position: Int)
}
