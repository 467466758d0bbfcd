/*
 * Shows one person's profile: the screen component is built only when the launching intent carries
 * a deep link, and bindPeople fills in the image, name and follow button from each
 * PeopleDetailEntry. The tab pager is created at most once, from whichever comes first:
 * onPostCreate with the presenter's people id, or bindPeople with the entry's apiId. onPostCreate
 * also creates the screen tracker used by the share action and restores the page index that
 * onSaveInstanceState saves under the same key.
 */
package unnamed

import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.telsanex.gala.fr.R
import tv.zenbetix.people.ui.tools.TabLayoutHelper

/**
 * Profile screen for one person with a tab pager. Subclasses supply the pager adapter through
 * createPagerAdapter.
 */
abstract class PeopleDetailActivity : BaseScreenFragment(), ChannelReceiver, BioFragment {

    override val pagerView: View
        get() = viewPager

    @JvmField
    var tracker: NewsLoader? = null
    lateinit var tabLayoutHelper: TabLayoutHelper

    override fun getTracker(): NewsLoader? {
        return tracker
    }

    override val pageInfo: NewsLoader?
        get() = tracker

    override fun rootView(): View = findViewById(R.id.people_detail_root)

    override val viewModel: PeopleDetailDataProvider?
        get() = presenter as PeopleDetailDataProvider?

    override val listener: PeopleSelectionListener
        get() = screen

    override fun getLayoutResId(): Int {
        return R.layout.activity_people_detail
    }

    /**
     * Returns null when the intent has no data URI, so no controller is built in that case.
     */
    override fun buildScreenComponent(): ComponentRoot? {
        val intent = intent
        val deepLink = intent.data
        return deepLink?.let {
            val builder = AppComponentProvider.get(this).peopleDetailBuilder()
            builder.setDataArgs(PeopleDetailArgs(ActivityScreenHost(this), this, it))
            (builder.build() as PeopleDetailSubcomponent).getController()
        }
    }

    override fun showSnackbar(message: CharSequence) {
        Snackbar.make(viewPager, message, Snackbar.LENGTH_LONG).show()
    }

    override fun bindPeople(people: PeopleDetailEntry) {
        // An empty tab bar means setupTabs may not have run yet; setupTabs also skips once an
        // adapter is set, so repeated binds never rebuild the pager.
        if (tabLayout.tabCount == 0) {
            setupTabs(name = people.apiId)
        }
        // The image URL is stored as a tag keyed by the view's own id, so rebinding an entry with
        // the same URL skips a new Glide load; the first bind has no tag and always loads.
        if (profileImage.getTag(profileImage.id) != people.imageUrl) {
            profileImage.setTag(profileImage.id, people.imageUrl)
            // Glide request for the people model, with the placeholder options when available
            val request = Glide.with(this).load(people)
            val options = placeholderImage
            if (options != null) {
                request.apply(options)
            }
            request.into(profileImage)
        }

        // Checked state, activated state and label are set in both branches, so a previous bind's
        // follow state is always overwritten.
        if (people.isFollowed()) {
            followButton.isActivated = true
            followButton.setText(R.string.followed)
            followButton.isChecked = true
        } else {
            followButton.isChecked = false
            followButton.isActivated = false
            followButton.setText(R.string.follow)
        }
        startName.text = people.fullName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clicks go through OnBioClickListener with this screen; the button stays inactive until
        // bindPeople reports the follow state.
        followButton.setOnClickListener(OnBioClickListener(this))
        followButton.isActivated = false
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.share, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_share -> {
                // The tracker is null until onPostCreate has created it.
                analyticsController.trackEvent(tracker, "portrait", "tap", "share")
                // With no presenter, share is skipped but the item is still reported as handled.
                val presenter = presenter as PeopleDetailDataProvider?
                presenter?.share()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }


    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        tracker = analyticsController.createScreenTracker(this, "my-stars-portrait", "my-stars-portrait", "my-stars-portrait")
        analyticsController.trackScreen(tracker)
        toolbar
        val actionBar = supportActionBar
        actionBar?.let {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        // When the presenter already knows the people id, the pager is set up here instead of
        // waiting for bindPeople.
        val site = (presenter as PeopleDetailDataProvider?)?.getPeopleId()
        site?.let {
            setupTabs(name = site)
        }
        savedInstanceState?.let {
            // Reads the page index written by onSaveInstanceState; both methods must use the same
            // key string.
            viewPager.currentItem = it.getInt("state.index.page")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Save the currently selected page.
        outState.putInt("state.index.page", viewPager.currentItem)
    }


    abstract fun createPagerAdapter(peopleId: String): TabPagerAdapter

    /**
     * Does nothing for a null or empty name or once the pager has an adapter, so calls from
     * onPostCreate and bindPeople build the adapter at most once. The non-null assertion below
     * holds because TextUtils.isEmpty returns true for null.
     */
    fun setupTabs(name: String?) {
        if (!TextUtils.isEmpty(name) && viewPager.adapter == null) {
            val adapter = createPagerAdapter(name!!)
            // Keeps up to five pages on each side of the current one alive instead of recreating
            // them on swipe.
            viewPager.offscreenPageLimit = 5
            viewPager.adapter = adapter
            tabLayout.setupWithViewPager(viewPager)
            tabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(viewPager))
            // tabLayoutHelper is lateinit and assigned only here, so reading it before a pager is
            // set up throws.
            tabLayoutHelper = TabLayoutHelper(this, tabLayout, viewPager)
            tabLayoutHelper.setAutoScroll(true)
        }
    }

    /**
     * Views are looked up on first access without synchronisation (LazyThreadSafetyMode.NONE), so
     * they must be read from one thread and only after the layout is in place.
     */
    val tabLayout: TabLayout by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TabLayout>(R.id.tabs)
    }

    val viewPager: ViewPager by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<ViewPager>(R.id.viewpager)
    }

    private val startName: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.start_name)
    }

    private val progressLayout: View by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<View>(R.id.progress_layout)
    }

    val profileImage: ImageView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<ImageView>(R.id.profile_image)
    }

    val followButton: CheckBox by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<CheckBox>(R.id.follow_star_button)
    }

    /**
     * Built once with the placeholder drawable and center crop, then reused for every profile
     * image load.
     */
    private val placeholderImage: RequestOptions? by lazy {
        RequestOptions.placeholderOf(R.drawable.ic_placeholder).centerCrop()
    }


}
