package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsanex.gala.fr.R

/**
 * The stars related to the star of a page, one row each (picture, name, follow state). Its
 * controller comes from the app component's associatedPeopleBuilder and loads them once the
 * activity is created.
 */
class AssociatedPeopleFragment : BasePeopleDetailFragment<AssociatedPeopleController>(), AssociatedPeopleListener {

    lateinit var list: RecyclerView

    private val adapter = RelatedPeopleAdapter()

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
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    class RelatedPeopleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<People2> = emptyList()

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_people, parent, false)
            view.tag = PeopleViewHolder(view, null)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView.tag as PeopleViewHolder).bindPeople(items[position], null)
        }
    }
}
