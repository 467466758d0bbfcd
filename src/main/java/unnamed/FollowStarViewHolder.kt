package unnamed

import android.view.View
import com.telsanex.gala.fr.R
import tv.zenbetix.tools.view.CheckableImageView

/**
 * View holder for follow star view.
 */
internal class FollowStarViewHolder(
    itemView: View,
    searchListener: SearchStateListener?,
    selectionListener: PeopleSelectionListener?
) : PeopleViewHolder(itemView, searchListener, selectionListener) {
    private val followStarButton =
        itemView.findViewById<CheckableImageView>(R.id.follow_star_button)

    init {
        // Requests the opposite of the current follow state; clicks do nothing until a value is
        // bound.
        followStarButton?.setOnClickListener {
            value?.let { people ->
                listener?.onFollowToggled(people, people.isFollowed().not(),
                    SignupServiceDefaults.defaultSignupService)
            }
        }
    }

    /**
     * Sets checked and activated from the same follow state, keeping both in step.
     */
    override fun bind(people: People2) {
        followStarButton?.isChecked = people.isFollowed()
        followStarButton?.isActivated = people.isFollowed()
    }
}
