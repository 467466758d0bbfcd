package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

/**
 * The layout inflater of an inflation context wrapper (ViewPump keeps its own internal): a copy
 * of the original inflater for the wrapper's context that finds the platform's views by their
 * short names, as the system's inflater does.
 */
class InflationLayoutInflater(
    original: LayoutInflater,
    newContext: Context,
    /** True for an inflater made by [cloneInContext]. */
    val cloned: Boolean
) : LayoutInflater(original, newContext) {

    override fun cloneInContext(newContext: Context): LayoutInflater =
        InflationLayoutInflater(this, newContext, true)

    override fun onCreateView(name: String, attrs: AttributeSet?): View? {
        for (prefix in PLATFORM_PACKAGES) {
            try {
                return createView(name, prefix, attrs) ?: continue
            } catch (e: ClassNotFoundException) {
                // not in this package: try the next
            }
        }
        return super.onCreateView(name, attrs)
    }

    private companion object {
        val PLATFORM_PACKAGES = arrayOf("android.widget.", "android.webkit.", "android.app.")
    }
}
