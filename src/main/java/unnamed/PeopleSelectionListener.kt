package unnamed

import com.prismaconnect.android.model.SignupService

/**
 * Told when a star of a list is followed or unfollowed (selected), with the signup service that
 * tags where the follow came from, and when a star is opened.
 */
interface PeopleSelectionListener {
    fun onPeopleSelected(people: People2, selected: Boolean, service: SignupService?)
    fun onPeopleClicked(people: People2)
}
