package unnamed

import android.view.View

/**
 * A screen that hosts the sign-up view: the view it is bound to. It hands itself to the sign-up
 * presenter it creates (DeviceHelper.createScreenPresenter).
 */
interface SignupViewHost : ScreenActions {
    val view: View
}
