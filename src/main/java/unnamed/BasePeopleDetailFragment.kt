package unnamed

import android.view.View

abstract class BasePeopleDetailFragment<DC : ComponentRoot> : ScreenFragment<DC>(), TrackedScreen {

    /** The page's root view, once the view is created. */
    abstract val containerView: View

    override val analyticsController: Tracking
        get() = getComponent().tracking().get()

    /** Set by [onFirstResume], which runs on the fragment's first resume only. */
    var hasResumedOnce = false

    open fun onFirstResume() {
        hasResumedOnce = true
    }

    override fun onResume() {
        super.onResume()
        if (!hasResumedOnce) {
            onFirstResume()
        }
    }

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
