/*
 * A fragment that shows a news list for one Menu. The factory stores the menu and an auto-promo
 * flag in the fragment's arguments. createHolder reads them back and builds the list screen
 * through the app's flexible news list subcomponent.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.telsanex.gala.fr.R
import tv.zenbetix.android.mvp.screen.ScreenViewHolder
import tv.zenbetix.people.data.dao.Menu

class MenuListFragment : BaseHolderFragment<ScreenViewHolder<*>?>() {
    override fun getLayoutId(): Int = R.layout.fragment_swipe_recycler_list

    override fun createHolder(view: View, savedInstanceState: Bundle?): ScreenViewHolder<*>? {
        val arguments = arguments
        // If the menu key is missing or its parcelable is null, no holder is built and null is
        // returned.
        if (arguments?.containsKey("key.menu.id") == true) {
            // A missing flag reads as false.
            val showAutoPromo: Boolean = arguments.getBoolean("key.SHOW_AUTO_PROMO")
            val menu = arguments.getParcelable<Menu>("key.menu.id")
            if (menu != null) {
                val newsListSubcomponentBuilder = AppComponentProvider.get(view.context).flexibleNewsListBuilder()
                val config = FlexibleNewsListArgs(
                    view, FragmentScreenHost(this), savedInstanceState,
                    menu, showAutoPromo
                )
                // The builder needs the config before build(), so setArgs has to come first.
                newsListSubcomponentBuilder.setArgs(config)
                return (newsListSubcomponentBuilder.build() as FlexibleNewsListSubcomponent).getScreen()
            }
        }
        return null
    }

    companion object {
        const val DEFAULT_POSITION = 0

        object MenuFragmentFactory {
            fun newInstance(menu: Menu, showAutoPromo: Boolean): Fragment {
                val fragment = MenuListFragment().apply {
                    // These keys must match the ones createHolder reads; a capacity of 2 fits
                    // exactly the two entries.
                    arguments = Bundle(2).apply {
                        putParcelable("key.menu.id", menu)
                        putBoolean("key.SHOW_AUTO_PROMO", showAutoPromo)
                    }
                }
                return fragment
            }
        }
    }
}
