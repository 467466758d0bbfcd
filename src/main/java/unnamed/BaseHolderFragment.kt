/*
 * Fragment base that inflates the layout named by getLayoutId, has the subclass build a holder
 * from the created view, and forwards activity results, configuration changes, pause, resume,
 * state saving and state restoration to that holder. Each forward runs after the superclass call
 * and is skipped while holder is null, which is the case before onViewCreated has run.
 */
package unnamed

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseHolderFragment<Holder: ViewHolderBase<*>?> : Fragment(), LayoutView {

    abstract fun createHolder(view: View, savedInstanceState: Bundle?): Holder

    var holder: Holder? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The holder is built here rather than in onCreateView so it receives the inflated view;
        // callbacks that arrive earlier reach no holder.
        holder = createHolder(view, savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        holder?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        holder?.onConfigurationChanged(newConfig)
    }

    override fun onPause() {
        super.onPause()
        holder?.onPause()
    }

    override fun onResume() {
        super.onResume()
        holder?.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        holder?.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(bundle: Bundle?) {
        super.onViewStateRestored(bundle)
        holder?.onViewStateRestored(bundle)
    }
}
