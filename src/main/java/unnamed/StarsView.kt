package unnamed

/**
 * The view of a list of stars (followed or suggested), held by its StarsPresenter.
 */
interface StarsView : ScreenView
