package unnamed

/**
 * A star's page as its follow button sees it: the page's controller (the star shown) and who is
 * told when the star is followed or unfollowed.
 */
interface BioFragment {
    val viewModel: PeopleDetailDataProvider?

    val listener: PeopleSelectionListener
}
