package unnamed

import android.view.View

/**
 * A star's page as its controller drives it: shown the star once stored, and told of a failed
 * load.
 */
interface ChannelReceiver {
    val pagerView: View

    fun getTracker(): NewsLoader?

    fun bindPeople(people: PeopleDetailEntry)

    fun showSnackbar(message: CharSequence)
}
