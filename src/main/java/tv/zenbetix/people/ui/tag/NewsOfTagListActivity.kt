/*
 * Shows the news for one tag in a HashTagFragment, taking the tag from the path of the intent's
 * data URI. The toolbar offers up navigation. A separate title TextView is kept in step with both
 * setTitle overloads. The fragment is added only on first creation, and the fragment manager
 * restores it after recreation.
 */
package tv.zenbetix.people.ui.tag

import android.os.Bundle
import android.widget.TextView
import com.telsanex.gala.fr.R
import unnamed.ComponentRoot
import unnamed.HashTagFragment
import unnamed.NewsLoader
import unnamed.ToolbarActivity
import timber.log.Timber

class NewsOfTagListActivity : ToolbarActivity<ComponentRoot>() {

    override val pageInfo: NewsLoader?
        get() = null
    private val titleView: TextView by lazy {
        findViewById<TextView>(android.R.id.title)
    }

    override fun getLayoutResId() = R.layout.activity_tag_list

    override fun buildScreenComponent(): ComponentRoot? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        toolbar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Without a data URI, no fragment is added.
        intent.data?.let {
            Timber.d("uri = %s", it)
            // Skipped on recreation so that a second copy of the fragment is not stacked on the
            // restored one.
            if (savedInstanceState == null) {
                // Throws if the URI carries no path.
                val tag = it.path!!
                // commitNow adds the fragment synchronously, before onCreate returns.
                supportFragmentManager.beginTransaction().apply {
                    add(R.id.news_of_tag_container, HashTagFragment().apply {
                        arguments = Bundle(1).apply {
                            // Any path containing a slash loses only its first character, so
                            // "/fashion" becomes "fashion" and "/a/b" becomes "a/b".
                            if (tag.contains("/"))
                                putString("ARGS_TAG", tag.substring(1))
                            else
                                putString("ARGS_TAG", tag)
                        }
                    }, "NEWS_FROM_TAG")
                }.commitNow()
            }
        }
    }

    /**
     * The title view is looked up lazily on the first setTitle call, so that call must come after
     * the layout is set.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        titleView.text = title
    }

    override fun setTitle(titleId: Int) {
        super.setTitle(titleId)
        titleView.setText(titleId)
    }
}
