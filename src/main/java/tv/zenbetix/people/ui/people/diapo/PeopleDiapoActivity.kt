/*
 * Hosts a fullscreen photo slideshow whose screen is built from the intent's data URI. The last
 * path segment is the person id, and the optional start query parameter is passed along unparsed.
 * Both go, with the root container and the saved state, to a subcomponent from the app's injector.
 * onCreate sets up a toolbar with up navigation, no title, a shadowed background and a thin white
 * icon, and routes window insets on the root view to a slideshow insets listener.
 */
package tv.zenbetix.people.ui.people.diapo

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.telsanex.gala.fr.R
import tv.zenbetix.android.mvp.screen.ScreenViewHolder
import unnamed.ActivityScreenHost
import unnamed.DeviceHelper
import unnamed.IconDrawable
import unnamed.IconSize
import unnamed.IconWeight
import unnamed.PeopleDiapoArgs
import unnamed.PeopleDiapoSubcomponent
import unnamed.ScreenActivity
import unnamed.SlideShowInsetsListener
import unnamed.ToolbarShadow

/**
 * Displays a fullscreen slideshow of the photos of a people.
 */
class PeopleDiapoActivity : ScreenActivity() {

    /**
     * Returns null when the intent has no data or the URI has no path segment. For example, a URI
     * ending in /stars/42?start=3 gives the id 42 and the start string 3.
     */
    override fun createScreen(context: Context, savedInstanceState: Bundle?): ScreenViewHolder<*>? {
        val data = intent.data
        if (data != null) {
            val peopleId = data.lastPathSegment
            if (peopleId != null) {
                val builder = DeviceHelper.getInjector(this).peopleDiapoBuilder()
                val template = ActivityScreenHost(this)
                val container = findViewById<View>(R.id.root_container)
                val startIndex = data.getQueryParameter("start")
                val module = PeopleDiapoArgs(container, template, savedInstanceState, peopleId, startIndex)
                val component = builder.setArgs(module).build() as PeopleDiapoSubcomponent
                return component.getScreen()
            }
        }

        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_slideshow
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = findViewById<Toolbar>(R.id.toolbar_actionbar)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
            // The background is a ToolbarShadow drawable in the almost_black color with TOP
            // gravity.
            actionBar.setBackgroundDrawable(ToolbarShadow.create(ContextCompat.getColor(this, R.color.almost_black), 10, Gravity.TOP))
        }


        val navigationIcon = IconDrawable(this, Color.WHITE, IconWeight.THIN)
        navigationIcon.setSize(IconSize.X)
        // The safe call skips the icon when no toolbar view was found; setSupportActionBar above
        // receives the same value.
        toolbar?.navigationIcon = navigationIcon

        // The !! makes a missing root_container fail here at once, before an insets listener is
        // attached.
        val rootView = findViewById<View>(R.id.root_container)!!
        // Insets go to SlideShowInsetsListener, which also receives the toolbar, possibly null.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, SlideShowInsetsListener(this, toolbar))

    }
}
