/*
 * Hosts a story detail screen built through a story subcomponent for the story id taken from the
 * launching intent's data URI. Video players register themselves in a set. The activity gives them
 * first refusal on Back, resets them on a new intent and releases them on destroy. onCreate makes
 * the toolbar the action bar, with an up button, a close icon and a background built on the
 * almost_black colour. It also routes the root view's window insets to an InsetsListener.
 */
package tv.zenbetix.people.ui.story.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.telsanex.gala.fr.R
import unnamed.ActivityScreenHost
import unnamed.AppComponentProvider
import unnamed.BackgroundFactory
import tv.zenbetix.android.mvp.screen.ScreenViewHolder
import unnamed.IconDrawable
import unnamed.IconSize
import unnamed.IconWeight
import unnamed.InsetsListener
import unnamed.NewsDetailView2
import unnamed.ScreenActivity
import unnamed.StoryArgs
import unnamed.StorySubcomponent
import unnamed.VideoPlayerHelper

class StoryDetailActivity : ScreenActivity(), VideoPlayerHelper.Listener {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Because this is a set, registering the same helper twice keeps one entry, and unregistering
     * an unknown helper changes nothing.
     */
    val videoPlayerHelpers = HashSet<VideoPlayerHelper>()

    override fun getLayoutId() = R.layout.activity_story_detail

    val toolbar by lazy {
        findViewById<Toolbar>(R.id.toolbar_actionbar)
    }

    override fun createScreen(context: Context, bundle: Bundle?): ScreenViewHolder<*>? {
        // The story id is the last path segment, so a path of /stories/abc gives "abc". With no
        // data URI or an empty path, this returns null and no screen is created.
        return intent?.data?.lastPathSegment?.let { storyId ->
            (AppComponentProvider.get(this).storyBuilder()
                .setArgs(
                    StoryArgs(
                        ActivityScreenHost(this),
                        findViewById(R.id.rootView),
                        bundle,
                        storyId
                    )
                )
                .build() as StorySubcomponent).getScreen()
        }
    }


    override fun registerVideoPlayer(videoPlayerHelper: VideoPlayerHelper) {
        videoPlayerHelpers.add(videoPlayerHelper)
    }

    override fun unregisterVideoPlayer(videoPlayerHelper: VideoPlayerHelper) {
        videoPlayerHelpers.remove(videoPlayerHelper)
    }

    override fun onBackPressed() {
        var handled = false
        for (videoPlayerHelper in videoPlayerHelpers)
            // `or` does not short-circuit, so every registered player's isBackHandled is called
            // even after one has returned true.
            handled = handled or videoPlayerHelper.isBackHandled()
        if (!handled) {
            // This runs only when no player consumed Back. An expanded bottom sheet is collapsed
            // and the activity stays open; otherwise default Back handling runs.
            if ((screen as NewsDetailView2?)?.bottomSheet?.isExpanded() == true) {
                (screen as NewsDetailView2?)?.bottomSheet?.collapseSheet()
            } else
                super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setBackgroundDrawable(
            BackgroundFactory.create(ContextCompat.getColor(this, R.color.almost_black), 10, Gravity.TOP)
        )

        val close = IconDrawable(this, -1, IconWeight.THIN)
        close.setSize(IconSize.X)
        toolbar.navigationIcon = close

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.rootView), InsetsListener(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Every helper is released before the set is cleared, so no released helper stays
        // registered.
        for (videoPlayerHelper in videoPlayerHelpers)
            videoPlayerHelper.release()
        videoPlayerHelpers.clear()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Players stay registered across a new intent and are only reset here.
        for (videoPlayerHelper in videoPlayerHelpers)
            videoPlayerHelper.reset()
    }

}
