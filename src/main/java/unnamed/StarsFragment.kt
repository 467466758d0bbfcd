package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prismaconnect.android.model.SignupService
import com.telsanex.gala.fr.R

/**
 * One list of My Stars, the followed stars or the suggested ones, each from its own component
 * (followedStarsBuilder, suggestedStarsBuilder): a row's button follows or unfollows its star
 * through the host's sign-up view, a tap opens the star's page.
 */
class StarsFragment : ScreenFragment<StarsController>(), StarsListener, SearchStateListener {

    private val adapter = PeopleAdapter(this, this)

    override fun getLayoutId(): Int = R.layout.fragment_associated_people

    override fun createPresenter(): StarsController {
        val component = AppComponentProvider.get(requireContext())
        val host = FragmentScreenHost(this)
        return if (requireArguments().getInt(ARG_LIST) == FOLLOWED) {
            (component.followedStarsBuilder().setDataArgs(FollowedStarsArgs(host, this)).build() as FollowedStarsSubcomponent).getController()
        } else {
            (component.suggestedStarsBuilder().setDataArgs(SuggestedStarsArgs(host, this)).build() as SuggestedStarsSubcomponent).getController()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.recyclerview)
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
    }

    override fun showStars(stars: List<People2>) {
        adapter.items.clear()
        adapter.items.addAll(stars)
        adapter.notifyDataSetChanged()
    }

    /** A row's follow goes through the sign-up view of the activity the list is shown in. */
    override fun onPeopleSelected(people: People2, selected: Boolean, service: SignupService?) =
        (requireActivity() as ScreenOwner).screen.onPeopleSelected(people, selected, service)

    override fun onPeopleClicked(people: People2) = DeviceHelper.startPeople(requireContext(), people.apiId)

    companion object {
        const val ARG_LIST = "StarsFragment.list"
        const val FOLLOWED = 0
        const val SUGGESTED = 1

        @JvmStatic
        fun newInstance(list: Int): Fragment = StarsFragment().apply {
            arguments = Bundle(1).apply { putInt(ARG_LIST, list) }
        }
    }
}
