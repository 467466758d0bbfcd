package unnamed

/**
 * The view of a list of stars (followed or suggested): shown the stars, with their follow state,
 * each time they change.
 */
interface StarsListener {
    fun showStars(stars: List<People2>)
}
