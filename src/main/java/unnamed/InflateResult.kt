/*
 * Holds a possibly null inflated view with the name, context and attribute set it came from.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.View

data class InflateResult constructor(val view: View?, val name: String,
                                     val context: Context, val attrs:  AttributeSet?) {


}
