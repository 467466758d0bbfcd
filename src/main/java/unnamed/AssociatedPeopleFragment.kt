package unnamed

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prismaconnect.android.model.SignupService
import com.telsanex.gala.fr.R

/**
 * The stars related to the star of a page, one row each (picture, name, follow button; a tap opens
 * the star). Its controller comes from the app component's associatedPeopleBuilder and loads them
 * once the activity is created.
 */
class AssociatedPeopleFragment : BasePeopleDetailFragment<AssociatedPeopleController>(), AssociatedPeopleListener, SearchStateListener {

    lateinit var list: RecyclerView

    private val adapter = PeopleAdapter(this, this)

    override val containerView: View
        get() = list

    override val pageInfo: NewsLoader?
        get() = null

    override fun getLayoutId(): Int = R.layout.fragment_associated_people

    override fun createPresenter(): AssociatedPeopleController {
        val builder = AppComponentProvider.get(requireContext()).associatedPeopleBuilder()
        builder.setDataArgs(AssociatedPeopleArgs(FragmentScreenHost(this), this, peopleId!!))
        return (builder.build() as AssociatedPeopleSubcomponent).getController()
    }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        list = view.findViewById(R.id.recyclerview)
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
    }

    override fun setItems(items: List<People2>) {
        adapter.items.clear()
        adapter.items.addAll(items)
        adapter.notifyDataSetChanged()
    }

    /** A row's follow goes through the sign-up view of the star's page. */
    override fun onPeopleSelected(people: People2, selected: Boolean, service: SignupService?) =
        (requireActivity() as ScreenOwner).screen.onPeopleSelected(people, selected, service)

    override fun onPeopleClicked(people: People2) = DeviceHelper.startPeople(requireContext(), people.apiId)
}
