/*
 * A Robolectric test of the link between ScreenActivity and the screen holder that its
 * createScreen() returns. The holder must be active after setup, inactive after pause, and its
 * controller's view must be cleared once the activity is destroyed. Controller, Holder and Screen
 * are minimal subclasses: an empty ScreenView, a FrameLayout root, and the platform's
 * simple_list_item_1 layout.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tv.zenbetix.android.mvp.controller.impl.DataController
import tv.zenbetix.android.mvp.screen.ScreenViewHolder

@RunWith(RobolectricTestRunner::class)
class ScreenActivityTest {

    class Controller(host: ScreenHost) : DataController<ScreenView>(host, object : ScreenView {})

    class Holder(host: ScreenHost, state: Bundle?) :
        ScreenViewHolder<Controller>(FrameLayout(host.activity), state, host) {
        // The controller is built with the same host that was passed to the holder.
        override fun createDataController() = Controller(screenHost)
    }

    class Screen : ScreenActivity() {
        override fun getLayoutId() = android.R.layout.simple_list_item_1
        override fun createScreen(context: Context, savedInstanceState: Bundle?) =
            Holder(ActivityScreenHost(this), savedInstanceState)
    }

    @Test
    fun theScreenFollowsItsActivityAndItsControllerEndsWithIt() {
        // setup() drives the activity through create, start and resume.
        val activity = Robolectric.buildActivity(Screen::class.java).setup()
        val holder = activity.get().screen as Holder
        // The controller is kept here so its view can still be checked after the activity is
        // destroyed.
        val controller = holder.dataController
        assertTrue(holder.isActive)

        activity.pause()
        assertFalse(holder.isActive)

        activity.stop().destroy()
        // After destroy the controller must have let go of its view.
        assertNull(controller.view)
    }
}
