package unnamed

abstract class BasePeopleDetailFragment<DC : ComponentRoot> : ScreenFragment<DC>() {

    /**
     * Read from the arguments on first access. It is null when there are no arguments or the key
     * is missing.
     */
    val peopleId: String? by lazy {
        arguments?.getString(ARG_PEOPLE)
    }

    companion object {
        const val ARG_PEOPLE = "DetailPeopleFragment.people_id"
    }
}
