package unnamed

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle

/**
 * The holder of a fragment's screen ([BaseHolderFragment]), typed on its data controller. The
 * fragment forwards its callbacks to it; a holder overrides the ones it needs.
 */
interface ViewHolderBase<T> {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    fun onConfigurationChanged(newConfig: Configuration) {}

    fun onPause() {}

    fun onResume() {}

    fun onSaveInstanceState(outState: Bundle) {}

    fun onViewStateRestored(savedInstanceState: Bundle?) {}
}
