/*
 * Binds one person row with a name, an avatar and a follow checkbox. All three click listeners
 * share one PeopleClickListener class, told apart by index. The checkbox asks to toggle following,
 * and the avatar and name ask to open the person. Each click acts on the person bound last, so
 * clicks before bindPeople do nothing.
 */
package unnamed

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.telsanex.gala.fr.R

class PeopleViewHolder (val view: View, private val listener: NewsDetailView?) {

    private val selectionBox: CheckBox = view.findViewById(R.id.selectionPeopleItem)
    private val avatar: ImageView = view.findViewById(R.id.peopleAvatarIV)
    private val nameText: TextView = view.findViewById(R.id.peopleNameTV)

    private var currentPeople: People2? = null

    init {
        selectionBox.isActivated = false
        selectionBox.setOnClickListener(PeopleClickListener(PeopleClickListener.CLICK, this))
        avatar.setOnClickListener(PeopleClickListener(PeopleClickListener.OPEN, this))
        nameText.setOnClickListener(PeopleClickListener(PeopleClickListener.OPEN, this))
    }

    /**
     * CLICK passes the person with the opposite of their current follow state, and OPEN passes the
     * person to onItemLoaded. With no listener nothing happens.
     */
    class PeopleClickListener(val index: Int, private val owner: PeopleViewHolder) : View.OnClickListener {

        companion object {
            const val CLICK = 0
            const val OPEN = 1
        }

        override fun onClick(view: View?) {

            when (index) {
                CLICK -> owner.currentPeople?.let {
                    owner.listener?.onPeopleSelected(it, !it.isFollowed(), SignupServiceDefaults.defaultSignupService)
                }
                OPEN -> owner.currentPeople?.let {
                    owner.listener?.onItemLoaded(it)
                }
            }
        }
    }

    fun bindPeople(people: People2, lifecycleOwner: RequestOptions?) {
        // the avatar and name are only reloaded when another person is bound
        if (view.getTag(selectionBox.id) != people.id) {
            // The person id is stored as a view tag keyed by the checkbox's id, which is how a
            // rebind of the same person is detected.
            view.setTag(selectionBox.id, people.id)
            nameText.text = people.fullName
            val requestManager = Glide.with(view).load(people)
            // The optional request options are applied to the image load only when given.
            if (lifecycleOwner != null) {
                requestManager.apply(lifecycleOwner)
            }
            requestManager.into(avatar)
        }

        // Runs on every bind, even for the same person, so a changed follow state is shown.
        if (people.isFollowed()) {
            selectionBox.isChecked = true
            selectionBox.isActivated = true
            selectionBox.setText(R.string.followed)
        } else {
            selectionBox.isChecked = false
            selectionBox.isActivated = false
            selectionBox.setText(R.string.follow)
        }

        currentPeople = people
    }
}
