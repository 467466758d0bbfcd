/*
 * Keeps a TabLayout in step with a ViewPager: tabs are rebuilt from the adapter's page titles,
 * selecting a tab moves the pager, and pager scrolling moves the tab indicator. Adapter swaps and
 * data-set changes both lead to populateTabs, the latter through a posted runnable so that a burst
 * of changes gives one rebuild. adjustTabMode measures the tabs to choose fixed or scrollable
 * mode, and scrollTabsTo defers that until layout. The pending runnables and the populating flag
 * are state shared by these paths, and onScreenDestroy cancels the runnables and detaches the
 * listeners when the lifecycle owner is destroyed.
 */
package tv.zenbetix.people.ui.tools

import android.database.DataSetObserver
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import java.lang.ref.WeakReference

/**
 * The ViewPager must already have an adapter when this is constructed, or init throws
 * IllegalArgumentException.
 */
class TabLayoutHelper(
    lifecycleOwner: LifecycleOwner,
    private val tabLayout: TabLayout,
    private val viewPager: ViewPager) : LifecycleObserver {

    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabUnselected(tab: TabLayout.Tab) { }
        override fun onTabReselected(tab: TabLayout.Tab) { }

        override fun onTabSelected(tab: TabLayout.Tab) {
            // populateTabs adds and selects tabs while populating is true, and ignoring those
            // callbacks keeps a rebuild from changing the pager's current item.
            if (!populating) {
                viewPager.currentItem = tab.position
                cancelPendingSelection()
            }
        }
    }
    private val pageListener = PageStateListener(tabLayout)
    private val adapterListener = object : ViewPager.OnAdapterChangeListener {
        override fun onAdapterChanged(pager: ViewPager, oldAdapter: PagerAdapter?, newAdapter: PagerAdapter?) {
            // Moves the data observer from the old adapter to the new one, so the replaced adapter
            // no longer triggers rebuilds, then rebuilds at once; a null adapter leaves no tabs.
            if (viewPager == pager) {
                oldAdapter?.unregisterDataSetObserver(dataObserver)
                newAdapter?.registerDataSetObserver(dataObserver)
                populateTabs(tabLayout, newAdapter, viewPager.currentItem)
            }
        }
    }
    private val dataObserver = object : DataSetObserver() {
        override fun onChanged() {
            cancelPendingSelection()

            // Removing the earlier posted rebuild before posting a new one means several changes
            // before it runs cause a single populateTabs, which reads the adapter as it is at that
            // moment.
            this@TabLayoutHelper.pendingUpdateTask?.let {
                tabLayout.removeCallbacks(it)
                this@TabLayoutHelper.pendingUpdateTask = null
            }

            if (this@TabLayoutHelper.pendingUpdateTask == null) {
                this@TabLayoutHelper.pendingUpdateTask = Runnable { 
                    populateTabs(tabLayout, viewPager.adapter, viewPager.currentItem)   
                }
            }

            this@TabLayoutHelper.pendingUpdateTask?.let {
                tabLayout.post(it) 
            }
        }
    }
    
    /**
     * Non-null while a deferred adjustTabMode is posted, which makes further scrollTabsTo calls
     * return early.
     */
    private var pendingScrollTask: Runnable? = null
    private var pendingUpdateTask: Runnable? = null
    /**
     * Posted after adjustTabMode switches into scrollable mode, to scroll the selected tab into
     * view; cleared by cancelPendingSelection.
     */
    private var pendingSelectTask: Runnable? = null
    /**
     * True only inside populateTabs, whose finally block resets it even if the rebuild throws.
     */
    private var populating = false
    
    /**
     * When true, each populateTabs ends with scrollTabsTo, which chooses the tab mode again.
     */
    private var autoScroll = false

    init {
        if (viewPager.adapter == null) {
            throw IllegalArgumentException("ViewPager does not have a PagerAdapter set")
        }

        lifecycleOwner.lifecycle.addObserver(this)
        val adapter = viewPager.adapter ?: throw IllegalArgumentException(
            "ViewPager does not have a PagerAdapter set")
        populateTabs(tabLayout, adapter, viewPager.currentItem)
        viewPager.adapter!!.registerDataSetObserver(dataObserver)
        viewPager.addOnPageChangeListener(pageListener)
        viewPager.addOnAdapterChangeListener(adapterListener)
        tabLayout.addOnTabSelectedListener(tabSelectedListener)
    }

    /**
     * A negative scrollX keeps the current scroll. The mode check needs measured sizes, so before
     * layout it is posted to run later.
     */
    fun scrollTabsTo(scrollX: Int) {
        if (pendingScrollTask != null) {
            // Already posted, so no need to do it more than once.
            return
        }
        val actualScrollX = if (scrollX < 0) tabLayout.scrollX else scrollX

        if (tabLayout.isLaidOut) {
            adjustTabMode(tabLayout, actualScrollX)
        } else {
            // While this runnable is pending only the first call's scrollX is used; clearing the
            // field first lets a later call post again.
            pendingScrollTask = Runnable {
                this@TabLayoutHelper.pendingScrollTask = null
                this.adjustTabMode(tabLayout, actualScrollX)
            }
            pendingScrollTask?.let {
                tabLayout.post(it) }
        }
    }

    /**
     * Measures in scrollable, centred mode and keeps scrollable mode only when the tabs do not fit
     * evenly; scrollX is only used when the mode was already scrollable.
     */
    fun adjustTabMode(tabLayout: TabLayout, scrollX: Int) {
        val oldTabMode = tabLayout.tabMode
        // Measure the tabs in scrollable mode to decide whether they fit in fixed mode.

        tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        tabLayout.tabGravity = TabLayout.GRAVITY_CENTER

        val slidingTabStrip = tabLayout.getChildAt(0) as LinearLayout
        val numTabs = slidingTabStrip.childCount
        val tabLayoutContentWidth = (tabLayout.measuredWidth
                - tabLayout.paddingLeft
                - tabLayout.paddingRight)
        val tabLayoutContentHeight = (tabLayout.measuredHeight
                - tabLayout.paddingTop
                - tabLayout.paddingBottom)

        var scrollEnabled = false
        if (numTabs != 0) {
            val heightSpec = View.MeasureSpec.makeMeasureSpec(tabLayoutContentHeight,
                View.MeasureSpec.EXACTLY)

            // Measure the tab views with UNSPECIFIED width so that they can expand as needed.
            var totalWidth = 0
            var maxTabWidth = 0
            for (i in 0 until numTabs) {
                val tabTextView = slidingTabStrip.getChildAt(i)
                tabTextView.measure(
                    View.MeasureSpec.UNSPECIFIED,
                    heightSpec
                )
                val tabWidth = tabTextView.measuredWidth
                totalWidth += tabWidth
                maxTabWidth = maxOf(maxTabWidth, tabWidth)
            }
            // Example: content width 300 and tab widths 80, 90, 120 total 290, which fits, but 120
            // >= 300 / 3 = 100, so equal fixed widths would be too narrow for the widest tab and
            // scrollable mode is kept. With no tabs, fixed mode is chosen.
            scrollEnabled = totalWidth >= tabLayoutContentWidth
                    || (maxTabWidth >= tabLayoutContentWidth / numTabs)
        }

        // A selection scroll posted by an earlier call belongs to the old mode, so it is removed
        // before deciding again.
        cancelPendingSelection()

        if (!scrollEnabled) {
            tabLayout.tabGravity = TabLayout.GRAVITY_FILL
            tabLayout.tabMode = TabLayout.MODE_FIXED
        } else {
            (tabLayout.getChildAt(0) as LinearLayout).gravity = Gravity.CENTER_HORIZONTAL

            if (oldTabMode == TabLayout.MODE_SCROLLABLE) {
                // tab mode has not changed; just scroll to the right position to scroll tab backs
                // into view once more
                tabLayout.scrollTo(scrollX, 0)
            } else {
                // tab mode has changed and need to be re-calculated.
                pendingSelectTask = Runnable {
                    // The selected position is read when this runs, after the new mode has been
                    // laid out.
                    this@TabLayoutHelper.pendingSelectTask = null
                    this@TabLayoutHelper.tabLayout.setScrollPosition(
                        this@TabLayoutHelper.tabLayout.selectedTabPosition, 0f, false, true)
                }
                pendingSelectTask?.let {
                    this@TabLayoutHelper.tabLayout.post(it)
                }
            }
        }
    }

    fun cancelPendingSelection() {
        pendingSelectTask?.let {
            tabLayout.removeCallbacks(it)
            pendingSelectTask = null
        }
    }

    /**
     * Enabling picks the tab mode at once for the current scroll; disabling drops a deferred mode
     * check. Setting the current value again does nothing.
     */
    fun setAutoScroll(autoScroll: Boolean) {
        if (this.autoScroll == autoScroll) return

        this.autoScroll = autoScroll

        if (autoScroll) {
            scrollTabsTo(-1)
        } else {
            pendingScrollTask?.let {
                tabLayout.removeCallbacks(it)
                pendingScrollTask = null
            }
        }
    }

    /**
     * Adds the tabs unselected so that only the chosen index ends up selected.
     */
    fun populateTabs(tabLayout: TabLayout, adapter: PagerAdapter?, selectTabIndex: Int) {
        try {
            populating = true

            // Read before the tabs are removed so that the old position can be restored below.
            val scrollX = tabLayout.scrollX

            tabLayout.removeAllTabs()
            adapter?.let{
                val numTabs = it.count

                for (i in 0..(numTabs-1)) {
                    val newTab = tabLayout.newTab()
                    newTab.text = it.getPageTitle(i)
                    tabLayout.addTab(newTab, false)

                    if (newTab.customView == null) {
                        newTab.customView = null
                    }
                }

                // Ensure we don't select a tab that no longer exists.
                val actualTabIndex = Math.min(selectTabIndex, numTabs - 1)

                // Example: selectTabIndex 5 with 3 pages selects tab 2; an empty adapter gives -1
                // and selects nothing.
                if (actualTabIndex >= 0) {
                    val tab = tabLayout.getTabAt(actualTabIndex)
                    tab?.select()
                }
            }

            if (autoScroll) {
                scrollTabsTo(scrollX)
            } else if (tabLayout.tabMode == TabLayout.MODE_SCROLLABLE) {
                // Restore the original scroll position
                tabLayout.scrollTo(scrollX, 0)
            }
        } finally {
            populating = false
        }
    }

    /**
     * Holds the TabLayout weakly; once it is collected, every callback returns without effect.
     */
    class PageStateListener(tabLayout: TabLayout) : ViewPager.OnPageChangeListener {
        private val tabLayoutRef: WeakReference<TabLayout?> = WeakReference(tabLayout)
        var scrollState = 0
        var previousScrollState = 0

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            val tabLayout = tabLayoutRef.get() ?: return
            // The indicator follows the pager only during a drag or a settle right after a drag; a
            // settle straight from idle, as after setting currentItem in code, is left to
            // onPageSelected.
            val updateText = (scrollState == ViewPager.SCROLL_STATE_DRAGGING
                    || (scrollState == ViewPager.SCROLL_STATE_SETTLING
                    && previousScrollState == ViewPager.SCROLL_STATE_DRAGGING))
            // Set the scroll position of the tabs to match the ViewPager's
            if (updateText) {
                tabLayout.setScrollPosition(position, positionOffset, updateText, true)
            }
        }

        override fun onPageSelected(position: Int) {
            tabLayoutRef.get()?.getTabAt(position)?.select()
        }

        /**
         * One step of history, starting from 0 (SCROLL_STATE_IDLE), is enough for onPageScrolled
         * to tell the two kinds of settle apart.
         */
        override fun onPageScrollStateChanged(state: Int) {
            previousScrollState = scrollState
            scrollState = state
        }
    }

    /**
     * Cancels the posted runnables so none runs after destruction, then detaches from pager,
     * adapter and tab layout.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    internal fun onScreenDestroy() {
        this@TabLayoutHelper.pendingScrollTask?.let {
            tabLayout.removeCallbacks(it)
            this@TabLayoutHelper.pendingScrollTask = null
        }

        this@TabLayoutHelper.pendingUpdateTask?.let {
            tabLayout.removeCallbacks(it)
            this@TabLayoutHelper.pendingUpdateTask = null
        }
        
        cancelPendingSelection()
        viewPager.removeOnAdapterChangeListener(adapterListener)
        // adapterListener has kept the observer on whichever adapter is set, so only the current
        // one needs unregistering.
        viewPager.adapter?.unregisterDataSetObserver(dataObserver)
        tabLayout.removeOnTabSelectedListener(tabSelectedListener)
        viewPager.removeOnPageChangeListener(pageListener)
    }
}
