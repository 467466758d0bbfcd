package unnamed

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import kotlin.Pair
import tv.zenbetix.people.data.dao.Menu

/**
 * The pages of the home's news sections: one section list ([MenuListFragment]) a menu, titled by
 * the menu. [fragments] keeps, by position, the menu and the fragment made for it, so a page
 * whose menu changed is made again. Only the page shown is resumed (its screen view sent); the
 * pages beside it are made and started only.
 */
class NewsPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    val menus = ArrayList<Menu>()
    val fragments = HashMap<Int, Pair<Menu, Fragment>>()

    override fun getItem(position: Int): Fragment =
        MenuListFragment.Companion.MenuFragmentFactory.newInstance(menus[position], true)

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        fragments[position] = Pair(menus[position], fragment)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        fragments.remove(position)
        super.destroyItem(container, position, item)
    }

    /** Pages are looked up again after a change, so a reordered list shows the right sections. */
    override fun getItemPosition(item: Any): Int =
        fragments.entries.firstOrNull { it.value.second === item }?.let { (position, entry) ->
            POSITION_UNCHANGED.takeIf { menus.getOrNull(position)?.id == entry.first.id }
        } ?: POSITION_NONE

    override fun getCount(): Int = menus.size

    override fun getPageTitle(position: Int): CharSequence? = menus[position].title
}
