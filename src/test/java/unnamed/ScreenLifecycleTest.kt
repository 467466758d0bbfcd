/*
 * A Robolectric test of BaseActivity's teardown. The activity builds its presenter through
 * buildScreenComponent(), and after destroy that controller must have disposed the subscriptions
 * added through addDisposable. It must also have dropped its view, and the activity must have
 * dropped the presenter. A PublishSubject is the source because hasObservers() shows whether the
 * subscription is still live.
 */
package unnamed

import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tv.zenbetix.android.mvp.controller.impl.DataController

@RunWith(RobolectricTestRunner::class)
class ScreenLifecycleTest {

    class Controller(host: ScreenHost) : DataController<ScreenView>(host, object : ScreenView {})

    class Screen : BaseActivity<Controller>() {
        override fun buildScreenComponent() = Controller(ActivityScreenHost(this))
    }

    @Test
    fun destroyingTheActivityEndsItsControllersSubscriptionsAndDropsTheView() {
        val screen = Robolectric.buildActivity(Screen::class.java).setup()
        val activity = screen.get()
        // The presenter exists after setup.
        val controller = activity.presenter!!
        val source = PublishSubject.create<String>()
        // Registering the subscription with the controller ties it to the controller's lifetime;
        // the subject now has one observer.
        controller.addDisposable(source.subscribe())
        assertNotNull(controller.view)
        assertTrue(source.hasObservers())

        // The full teardown path, pause then stop then destroy.
        screen.pause().stop().destroy()

        // Disposing the subscription removes the subject's only observer.
        assertFalse(source.hasObservers())
        assertNull(controller.view)
        assertNull(activity.presenter)
    }
}
