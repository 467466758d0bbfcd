/*
 * Splash activity that also serves as the LoadingView. It builds its controller from a splash
 * subcomponent, passing a host that wraps this activity and the activity itself as the view, so
 * the controller's setLoading calls land here. Any setLoading call opens the home screen and
 * closes the splash.
 */
package tv.zenbetix.people.ui.splash

import android.os.Bundle
import com.telsanex.gala.fr.R
import unnamed.ActivityScreenHost
import unnamed.AppComponentProvider
import unnamed.ComponentRoot
import unnamed.DeviceHelper
import unnamed.LoadingView
import unnamed.NewsLoader
import unnamed.SplashArgs
import unnamed.SplashSubcomponent
import unnamed.ToolbarActivity

class SplashScreenActivity : ToolbarActivity<ComponentRoot>(), LoadingView {

    override lateinit var pageInfo: NewsLoader

    override fun setLoading(isLoading: Boolean) {
        // The loading flag is passed on to DeviceHelper.startHome, and the splash finishes on both
        // the true and the false path.
        DeviceHelper.startHome(this, isLoading)
        finish()
    }

    override fun getLayoutResId(): Int = R.layout.activity_splash_screen

    override fun buildScreenComponent(): ComponentRoot {
        return (AppComponentProvider.get(this).splashBuilder()
            .setDataArgs(SplashArgs(ActivityScreenHost(this), this))
            .build() as SplashSubcomponent).getController()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // pageInfo is lateinit, so reading it before this line runs after super.onCreate throws.
        pageInfo = analyticsController.createScreenTracker(this, "splashscreen", "splashscreen", "splashscreen")
    }

    override fun onStart() {
        super.onStart()
        DeviceHelper.dispatchPendingAction(this)
    }
}
