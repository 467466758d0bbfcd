package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telsanex.gala.fr.R
import tv.zenbetix.tools.view.CheckableImageView

/**
 * View holder for follow star view.
 */
internal class FollowStarViewHolder(
    itemView: View,
    private val searchListener: SearchStateListener?,
    private val selectionListener: PeopleSelectionListener?
) : RecyclerView.ViewHolder(itemView) {
    private val avatar: ImageView = itemView.findViewById(R.id.peopleAvatarIV)
    private val nameText: TextView = itemView.findViewById(R.id.peopleNameTV)

    /** The star bound last, null before the first bind. */
    var value: People2? = null

    private val followStarButton =
        itemView.findViewById<CheckableImageView>(R.id.follow_star_button)

    init {
        // Requests the opposite of the current follow state; clicks do nothing until a value is
        // bound.
        followStarButton?.setOnClickListener {
            value?.let { people ->
                searchListener?.onPeopleSelected(people, people.isFollowed().not(),
                    SignupServiceDefaults.defaultSignupService)
            }
        }
        itemView.setOnClickListener { value?.let { selectionListener?.onPeopleClicked(it) } }
    }

    /**
     * Sets checked, activated and the button's label ("Suivi" or "Suivre") from the same follow
     * state, keeping them in step.
     */
    fun bind(people: People2) {
        value = people
        nameText.text = people.fullName
        Glide.with(itemView).load(people).into(avatar)
        followStarButton?.isChecked = people.isFollowed()
        followStarButton?.isActivated = people.isFollowed()
        followStarButton?.contentDescription = itemView.context.getString(if (people.isFollowed()) R.string.followed else R.string.follow)
    }
}
