/*
 * Shows news sections as tabs over a ViewPager, with one page per menu passed to showMenus. On a
 * fresh start it jumps to the page whose deeplink matches the scheme in its arguments; after
 * recreation it restores the saved page index. Selecting a page logs analytics, Batch and Adjust
 * events and broadcasts the page's theme color locally. A ColorReceiver built with this fragment
 * as listener is tied to the lifecycle in onCreate, and onColorChanged recolors the tabs. The
 * presenter comes from a subcomponent built through the app component.
 */
package unnamed

import kotlin.Pair
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.batch.android.Batch
import com.google.android.material.tabs.TabLayout
import com.telsanex.gala.fr.R
import tv.zenbetix.people.data.dao.Menu
import tv.zenbetix.people.ui.home.ColorReceiver
import tv.zenbetix.people.ui.tools.TabLayoutHelper

class HomeNewsFragment : MvpFragment<ComponentRoot?>(), MenuView, ViewPager.OnPageChangeListener, ThemeColorListener, TrackedScreen {
    lateinit var pagerAdapter: NewsPagerAdapter
    var trackingSession: NewsLoader? = null
    lateinit var viewPager: ViewPager
    lateinit var tabLayout : TabLayout
    var initialScheme: String? = null
    /**
     * -1 means no page to restore; selectPage ignores it, and a successful jump resets it to -1.
     */
    var initialPosition: Int = -1
    var colorReceiver: ColorReceiver? = null
    /**
     * These colors are resolved once per view in onViewCreated and reused by every onColorChanged
     * call.
     */
    var greyColor: Int = 0
    var darkColor: Int = 0
    var primaryInverseColor: Int = 0

    override fun getLayoutId(): Int = R.layout.fragment_pager_news_list

    override val pageInfo: NewsLoader?
        get() = trackingSession

    /**
     * Resolved from the component on each access rather than cached.
     */
    override val analyticsController: Tracking
        get() = getComponent().tracking().get()

    /**
     * Null until the first page selection made while a context exists, so that selection always
     * broadcasts.
     */
    var lastColor: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a fresh start reads the deeplink scheme; after recreation the saved pager index is
        // used and initialScheme stays null.
        if (savedInstanceState == null) {
            val data  = arguments
            initialScheme = data?.getString("INITIAL_SCHEME")
        }else
            initialPosition = savedInstanceState.getInt("INITIAL_POSITION")
        colorReceiver = ColorReceiver(this)
        // Without a context, the receiver is created but is neither given a broadcast manager nor
        // added as a lifecycle observer.
        context?.let {
            colorReceiver?.registry = LocalBroadcastManager.getInstance(it)
            lifecycle.addObserver(colorReceiver!!)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        trackingSession = analyticsController.createScreenTracker(requireActivity(), "home-news", "home-news", "host/home-news")

        greyColor = ContextCompat.getColor(view.context, R.color.grey_1)
        darkColor = ContextCompat.getColor(view.context, R.color.dark_color)
        primaryInverseColor = ContextCompat.getColor(view.context, R.color.textColoPrimaryInverse)

        viewPager = view.findViewById<View>(R.id.viewpager) as ViewPager
        tabLayout = view.findViewById<View>(R.id.tabs) as TabLayout
        viewPager.addOnPageChangeListener(this)
        pagerAdapter = NewsPagerAdapter(childFragmentManager)
        viewPager.adapter = pagerAdapter
        tabLayout.setupWithViewPager(viewPager)
        TabLayoutHelper(this, tabLayout, viewPager).setAutoScroll(true)
    }

    override fun onDestroyView() {
        // Detaches the listeners added in onViewCreated before the base class tears down the view.
        viewPager.clearOnPageChangeListeners()
        tabLayout.clearOnTabSelectedListeners()
        super.onDestroyView()
    }

    override fun onColorChanged(color: Int) {
        tabLayout.setSelectedTabIndicatorColor(color)
        tabLayout.setTabTextColors(greyColor, color)
        // The inverse text color becomes the tab background only when hasEnoughContrast accepts it
        // against the new color; otherwise darkColor is used.
        if(DeviceHelper.hasEnoughContrast(primaryInverseColor, color)) tabLayout.setBackgroundColor(primaryInverseColor)
        else tabLayout.setBackgroundColor(darkColor)
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // onCreate reads this back into initialPosition when the fragment is recreated.
        outState.putInt("INITIAL_POSITION", viewPager.currentItem)

    }
    override fun onPageSelected(position: Int) {
        // The position indexes the adapter's menu list, which showMenus replaces, so the page must
        // exist in the current list.
        val menu = pagerAdapter.menus[position]
        val analyticsController = analyticsController
        val session = trackingSession
        // A link event needs both a tracking session and a non-empty link; its label falls back to
        // the link when the title is null.
        if (session != null  && !menu.link.isNullOrEmpty()) {
            analyticsController.trackEvent(session, "menu", "link", menu.title ?: menu.link!!)
        }

        menu.title?.let {
            Batch.User.trackEvent("visited_section_menu", it)
            val parameters = arrayOf(
                    Pair("section_tabbar", it)
            )
            // Every titled page sends one Adjust event, carrying the title as the section_tabbar
            // partner parameter.
            var event = AdjustEvent("ADJUST_EVENT_TOKEN")
            for (pair in parameters){
                event.addPartnerParameter(pair.first,pair.second)
            }
            Adjust.trackEvent(event)
        }

        context?.let {
            val themeColor = menu.themeColor
            val color = lastColor
            // Broadcasts only on a change of theme color. For example, moving between two pages
            // that share a color sends nothing the second time.
            if (color == null || color != themeColor) {
                lastColor = themeColor
                val intent = Intent("com.telsanex.gala.fr.UPDATE_THEME_COLOR")
                intent.putExtra("com.telsanex.gala.fr.ARGS_THEME_COLOR", themeColor)
                LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
            }
        }
    }

    override fun showMenus(menus: List<Menu>) {
        // A cached page fragment is dropped when the menu now at its index has a different id, so
        // a stale fragment is not kept for that position.
        for ((newIndex, menu) in menus.withIndex()) {
            pagerAdapter.fragments[newIndex]?.let {
                if (it.first.id != menu.id) pagerAdapter.fragments.remove(newIndex)
            }
        }

        pagerAdapter.menus.clear()
        pagerAdapter.menus.addAll(menus)
        pagerAdapter.notifyDataSetChanged()
        // A deeplink takes priority over the restored index. initialScheme is not cleared here, so
        // each showMenus call applies it again.
        if (initialScheme != null) selectDeeplink(initialScheme!!)
        else selectPage(initialPosition)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val intent = activity?.intent

        if (intent != null) {
            intent.data
        }
    }


    fun selectDeeplink(scheme: String) {
        // Every menu whose deeplink equals the scheme is selected in turn, so with duplicates the
        // last match at an index above 0 wins.
        for ((newIndex, menu) in pagerAdapter.menus.withIndex()) {
            if (scheme == menu.deeplink) {
                selectPage(newIndex)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    fun selectPage(index: Int) {
        // Indexes below 1 return early, so neither -1 nor 0 ever moves the pager.
        if (index == -1 || index <= 0 ) return
        if (viewPager.currentItem != index) {
            viewPager.setCurrentItem(index, false)
            // The restored index is consumed only after an actual jump.
            initialPosition = -1
        }
    }

    override fun createPresenter(): ComponentRoot? {
        val ctx = context ?: return null

        // The cast assumes the builder yields a FlexibleNewsPagerSubcomponent. This returns null
        // while the fragment is detached.
        val builder = AppComponentProvider.get(ctx).flexibleNewsPagerBuilder()
        // The args wrap this fragment as a FragmentScreenHost and also pass it directly.
        builder.setDataArgs(FlexibleNewsPagerArgs(FragmentScreenHost(this), this))
        val dataProvider = builder.build() as FlexibleNewsPagerSubcomponent
        return dataProvider.getController()
    }

}
