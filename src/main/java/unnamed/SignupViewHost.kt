package unnamed

import android.view.View

/**
 * A screen that hosts the sign-up view: the view it is bound to.
 */
interface SignupViewHost {
    val view: View
}
