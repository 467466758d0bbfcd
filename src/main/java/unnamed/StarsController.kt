package unnamed

/**
 * The controller of a list of stars: follows or unfollows one of them.
 */
interface StarsController : ComponentRoot {
    fun setFollowed(people: People2, followed: Boolean)
}
