/*
 * Hosts the slideshow screen: a slideshow id taken from the intent URI's last path segment and an
 * optional start position are passed to a dependency component that builds the screen. onCreate
 * then sets up the toolbar and window insets around the root container. A video player helper is
 * registered by the screen and held here. Back presses go first to that player, then to an
 * expanded news sheet, and only then to the default behaviour. The player is released on destroy
 * and reset when a new intent reuses the activity.
 */
package tv.zenbetix.people.ui.slideshow

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.telsanex.gala.fr.R
import tv.zenbetix.android.mvp.screen.ScreenViewHolder
import unnamed.ActivityScreenHost
import unnamed.AppComponentProvider
import unnamed.IconDrawable
import unnamed.ScreenActivity
import unnamed.IconSize
import unnamed.IconWeight
import unnamed.NewsScreen
import unnamed.SlideShowInsetsListener
import unnamed.SlideshowArgs
import unnamed.SlideshowSubcomponent
import unnamed.ToolbarShadow
import unnamed.VideoPlayerHelper

class SlideShowActivity : ScreenActivity(), VideoPlayerHelper.Listener {

    /**
     * Resolved on first use, because at construction time the activity has no content view to
     * search.
     */
    private val rootView by lazy { findViewById<View>(R.id.root_container) }

    /**
     * Holds at most one helper; a new registration replaces the previous one.
     */
    var videoPlayerHelper: VideoPlayerHelper? = null

    override fun registerVideoPlayer(videoPlayerHelper: VideoPlayerHelper) {
        this.videoPlayerHelper = videoPlayerHelper
    }

    /**
     * Clears the held helper whichever instance is passed.
     */
    override fun unregisterVideoPlayer(videoPlayerHelper: VideoPlayerHelper) {
        this.videoPlayerHelper = null
    }

    override fun createScreen(context: Context, savedInstanceState: Bundle?): ScreenViewHolder<*>? {
        // Without a path segment no screen is built. For ".../abc?position=3" the id is "abc" and
        // the position 3; "position=" or "position=x" falls back to DEFAULT_POSITION.
        val slideShowId = intent.data?.lastPathSegment ?: return null
        val position = intent.data?.getQueryParameter("position")
            ?.takeIf { it.isNotEmpty() }
            ?.toIntOrNull()
            ?: DEFAULT_POSITION
        val args = SlideshowArgs(
            ActivityScreenHost(this),
            rootView,
            savedInstanceState,
            slideShowId,
            position
        )
        // The builder result is cast to SlideshowSubcomponent, which provides the screen for these
        // args.
        return (AppComponentProvider.get(context)
            .slideshowBuilder()
            .setArgs(args)
            .build() as SlideshowSubcomponent)
            .getScreen()
    }

    override fun getLayoutId(): Int = R.layout.activity_slideshow

    override fun onBackPressed() {
        // Only when the player does not consume the back press do the sheet check and the default
        // handling run.
        if (videoPlayerHelper?.isBackHandled() != true) {
            // An expanded news sheet is collapsed first instead of leaving the screen
            val sheet = (screen as NewsScreen?)?.newsBottomSheet()
            if (sheet != null && sheet.isExpanded()) {
                sheet.collapseSheet()
                return
            }
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = findViewById<Toolbar>(R.id.toolbar_actionbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setBackgroundDrawable(
            ToolbarShadow.create(ContextCompat.getColor(this, R.color.almost_black), 0x0A, 0x30)
        )
        val upArrow = IconDrawable(this, Color.WHITE, IconWeight.THIN)
        upArrow.setSize(IconSize.X)
        toolbar?.navigationIcon = upArrow
        // The insets listener gets the toolbar so it can adjust it as system bar insets change.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, SlideShowInsetsListener(this, toolbar))
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }

    override fun onDestroy() {
        super.onDestroy()
        // The reference is nulled after release so later calls such as onBackPressed skip the
        // released helper.
        videoPlayerHelper?.release()
        videoPlayerHelper = null
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The activity may be reused for a new slideshow, so the existing player is reset.
        videoPlayerHelper?.reset()
    }

}
