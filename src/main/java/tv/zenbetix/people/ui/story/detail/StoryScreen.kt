/*
 * Binds a horizontal pager of story pages to a data controller and a news bottom sheet. The data
 * controller is built around a view model for the story id that the story subcomponent provides.
 * Pages passed to showRelatedVideos replace the adapter's list and may move the pager to a chosen
 * page. Each shown page then goes through showPage, which sets the toolbar title and reloads the
 * sheet with that page's article.
 */
package tv.zenbetix.people.ui.story.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.telsanex.gala.fr.R
import javax.inject.Provider
import tv.zenbetix.android.mvp.screen.ScreenViewHolder
import tv.zenbetix.people.ui.news.detail.ReloadableNewsBottomSheet
import unnamed.AdvertProvider
import unnamed.AppComponentProvider
import unnamed.DaggerAppComponent
import unnamed.NewsDetailArgs
import unnamed.NewsDetailSubcomponent
import unnamed.NewsDetailView2
import unnamed.ScreenHost
import unnamed.ScreenItem
import unnamed.StoryDetailContract
import unnamed.StoryDetailViewModel
import unnamed.StorySubcomponent
import unnamed.Tracking
import unnamed.ViewModelFactory

/**
 * The story screen: the pages of the stories (one a news, picture and title) swiped one by one,
 * opened at the first page of the story of the deep link, with the article of the page shown in
 * a bottom sheet that is reloaded at each page.
 */
class StoryScreen(
    view: View,
    screenHost: ScreenHost,
    savedInstanceState: Bundle?,
    val analyticsController: Tracking,
    private val component: StorySubcomponent,
    private val advertProvider: AdvertProvider
) : ScreenViewHolder<StoryDetailContract>(view, savedInstanceState, screenHost), NewsDetailView2 {

    private val pager: ViewPager2 = view.findViewById(R.id.storyPager)

    // The screen's own lifecycle, not the views' empty defaults.
    override fun onStart() = super<ScreenViewHolder>.onStart()
    override fun onPause() = super<ScreenViewHolder>.onPause()
    override fun onStop() = super<ScreenViewHolder>.onStop()
    private val progress: View = view.findViewById(R.id.progress)
    private val message: TextView = view.findViewById(R.id.storyMessageTV)
    private val adapter = PageAdapter()

    /**
     * Built from the app component's news detail builder instead of this screen's subcomponent; it
     * starts with no article, and showPage swaps articles in via reloadForNews.
     */
    override val bottomSheet: ReloadableNewsBottomSheet =
        ((AppComponentProvider.get(view.context) as DaggerAppComponent).newsDetailBuilder()
            .setArgs(NewsDetailArgs(view.findViewById(R.id.newsDetailBottomSheet), screenHost, savedInstanceState, -1L, "", false, "story", false, null))
            .build() as NewsDetailSubcomponent).getReloadableBottomSheet()

    init {
        pager.adapter = adapter
        // Each page the pager selects refreshes the title and the sheet, so swiping and
        // programmatic jumps take the same path.
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = showPage(position)
        })
        // The controller observes the story's pages as soon as it exists.
        dataController
    }

    /** The toolbar names the story of the page, and the sheet shows the page's article. */
    private fun showPage(position: Int) {
        // Guards the empty or shrunk list: with no items, position 0 returns here and leaves the
        // title and sheet as they were.
        val page = adapter.items.getOrNull(position) ?: return
        (activity as? AppCompatActivity)?.supportActionBar?.title = page.firstExtra
        // A page without an api id keeps the sheet on the previous article.
        page.apiId?.let { bottomSheet.reloadForNews(it) }
    }

    /**
     * A negative id keeps the current page; for example, id 2 jumps to the third page without
     * animation.
     */
    override fun showRelatedVideos(items: List<ScreenItem>, id: Int) {
        adapter.items = items
        adapter.notifyDataSetChanged()
        if (id >= 0) {
            pager.setCurrentItem(id, false)
        }
        // Called directly because a jump to the page already shown raises no selection callback,
        // and the title and sheet must still follow the new list.
        showPage(pager.currentItem)
    }

    /**
     * Only the loading flag is used; refreshing does not change the progress view.
     */
    override fun setLoading(loading: Boolean, refreshing: Boolean) {
        progress.visibility = if (loading) View.VISIBLE else View.GONE
    }

    override fun setText(text: CharSequence) {
        message.text = text
        message.visibility = View.VISIBLE
    }

    /**
     * The view model is created inside a Provider, so the loader controller and dispatcher are
     * fetched only when that provider runs.
     */
    override fun createDataController(): StoryDetailContract {
        val app = AppComponentProvider.get(context) as DaggerAppComponent
        val storyId = (component as DaggerAppComponent.StorySubcomponentImpl).storyIdProvider.get()
        val factory = ViewModelFactory(mapOf(StoryDetailViewModel::class.java to Provider {
            val loader = app.loaderControllerProvider.get()
            StoryDetailViewModel(storyId, loader.storyDataSourceLazy.get(), loader, app.dispatcherProvider.get())
        }))
        return StoryDetailDataController(screenHost, this, factory)
    }

    /**
     * The sheet writes into the same bundle after the screen's own state.
     */
    override fun onSaveInstanceState(saveState: Bundle) {
        super.onSaveInstanceState(saveState)
        bottomSheet.onSaveInstanceState(saveState)
    }

    /**
     * Inner so that it can be created from the screen. Its list is replaced as a whole, and the
     * caller must notify the change.
     */
    inner class PageAdapter : RecyclerView.Adapter<PageHolder>() {
        var items: List<ScreenItem> = emptyList()

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
            PageHolder(LayoutInflater.from(parent.context).inflate(R.layout.cell_story_page, parent, false))

        override fun onBindViewHolder(holder: PageHolder, position: Int) = holder.bind(items[position])
    }

    /**
     * Nested rather than inner, so a holder keeps no reference to the screen.
     */
    class PageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val picture: ImageView = itemView.findViewById(R.id.storyPageIV)
        private val title: TextView = itemView.findViewById(R.id.storyPageTitleTV)

        fun bind(page: ScreenItem) {
            title.text = page.title
            // Glide ties the request to the image view, so a recycled holder's new load replaces
            // the previous one.
            Glide.with(picture).load(page.imageUrl).into(picture)
        }
    }
}
