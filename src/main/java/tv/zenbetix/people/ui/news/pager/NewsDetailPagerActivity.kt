package tv.zenbetix.people.ui.news.pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.telsanex.gala.fr.R
import tv.zenbetix.people.ui.news.detail.NewsDetailScreenViewHolder
import unnamed.ActivityScreenHost
import unnamed.AppComponentProvider
import unnamed.ArticleListView2
import unnamed.FragmentScreenHost
import unnamed.NewsDetailArgs
import unnamed.NewsDetailPagerArgs
import unnamed.NewsDetailPagerController
import unnamed.NewsDetailPagerListener
import unnamed.NewsDetailPagerSubcomponent
import unnamed.NewsDetailSubcomponent
import unnamed.NewsItem
import unnamed.NewsLoader
import unnamed.ToolbarActivity
import unnamed.VideoPlayerHelper

/**
 * Swipes through a list of articles (a section, the search, a star's news, an article's related
 * news or a tag's news), opened from `<scheme_app>://<host_news_paging>?type=...&position=...` or
 * with the extras type, menu and position. Each page is the article screen of one item.
 */
class NewsDetailPagerActivity : ToolbarActivity<NewsDetailPagerController>(), NewsDetailPagerListener, ArticleListView2,
    VideoPlayerHelper.YoupubActivityCallbacks {

    /** The video players the pages register while they show an article's video; back goes to them first. */
    private val videoPlayers = ArrayList<VideoPlayerHelper>()

    override fun registerVideoPlayer(player: VideoPlayerHelper) {
        videoPlayers.add(player)
    }

    override fun unregisterVideoPlayer(player: VideoPlayerHelper) {
        videoPlayers.remove(player)
    }

    override fun onBackPressed() {
        if (videoPlayers.none { it.isBackHandled() }) super.onBackPressed()
    }

    override val pageInfo: NewsLoader?
        get() = null

    private val pager: ViewPager by lazy { findViewById<ViewPager>(R.id.news_pager) }

    private var items: List<NewsItem> = emptyList()

    /** The path of an article's own link (`<scheme_app>://<host_news_from_path><path>`, followed in another article): its one page. */
    private val linkedPath: String?
        get() = intent.data?.takeIf { it.host == getString(R.string.host_news_from_path) }?.path

    override fun getLayoutResId() = R.layout.activity_news_detail_pager

    override fun buildScreenComponent(): NewsDetailPagerController? =
        (AppComponentProvider.get(this)
            .newsDetailPagerBuilder()
            .setDataArgs(NewsDetailPagerArgs(ActivityScreenHost(this), this, intent.data,
                intent.getStringExtra("type"), intent.getIntExtra("position", 0), false, false,
                null, null, intent.getLongExtra("menu", -1L), null))
            .build() as NewsDetailPagerSubcomponent)
            .getController()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        pager.adapter = PagesAdapter()
        if (linkedPath != null) hideLoading()
    }

    override fun showItems(articles: List<NewsItem>) {
        items = articles
        pager.adapter?.notifyDataSetChanged()
        hideLoading()
    }

    override fun scrollToPosition(position: Int) {
        pager.setCurrentItem(position, false)
    }

    override fun removeAt(scrollPosition: Int) {
        items = items.filterIndexed { index, _ -> index != scrollPosition }
        pager.adapter?.notifyDataSetChanged()
    }

    override fun hideLoading() {
        findViewById<View>(R.id.news_pager_progress).visibility = View.GONE
    }

    private inner class PagesAdapter : FragmentStatePagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount() = if (linkedPath != null) 1 else items.size

        override fun getItem(position: Int): Fragment = linkedPath?.let { path ->
            PageFragment().apply { arguments = Bundle().apply { putLong(ARG_NEWS_ID, -1L); putString(ARG_NEWS_KEY, path) } }
        } ?: items[position].let { item ->
            PageFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_NEWS_ID, item.id)
                    putString(ARG_NEWS_KEY, item.path ?: item.apiId)
                    putString(ARG_PEOPLE, (presenter as? NewsDetailPagerDataController)?.people)
                }
            }
        }

        // The pages are built again whenever the list changes.
        override fun getItemPosition(page: Any) = POSITION_NONE
    }

    /** One page: the article screen of one item, in its own host so each keeps its view models. */
    class PageFragment : Fragment() {

        private var screen: NewsDetailScreenViewHolder? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_news_detail_page, container, false)

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            val args = requireArguments()
            screen = (AppComponentProvider.get(requireContext())
                .newsDetailBuilder()
                .setArgs(NewsDetailArgs(view, FragmentScreenHost(this), savedInstanceState,
                    args.getLong(ARG_NEWS_ID), args.getString(ARG_NEWS_KEY), false,
                    args.getString(ARG_PEOPLE), false, null))
                .build() as NewsDetailSubcomponent)
                .getScreen()
        }

        // The page on screen (the only one resumed) starts its article's autoplay, banner and
        // tracking session, as the article sheet does when it is expanded.
        override fun onResume() {
            super.onResume()
            screen?.refreshTracking()
        }

        override fun onSaveInstanceState(outState: Bundle) {
            super.onSaveInstanceState(outState)
            screen?.onSaveInstanceState(outState)
        }

        override fun onDestroyView() {
            screen = null
            super.onDestroyView()
        }
    }

    private companion object {
        const val ARG_NEWS_ID = "news_id"
        const val ARG_NEWS_KEY = "news_key"
        const val ARG_PEOPLE = "people"
    }
}
