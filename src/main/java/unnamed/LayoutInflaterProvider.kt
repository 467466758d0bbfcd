/*
 * Each invocation wraps the base context's LayoutInflater in a new InflationLayoutInflater bound
 * to the given context wrapper.
 */
package unnamed

import android.view.LayoutInflater
import io.github.inflationx.viewpump.ViewPumpContextWrapper as InflationContextWrapper

class LayoutInflaterProvider(val contextMap: InflationContextWrapper) : () -> Any? {
    override fun invoke(): Any? {
        val inflater =
            LayoutInflater.from(contextMap.baseContext)
        return InflationLayoutInflater(inflater, contextMap, false)
    }
}
