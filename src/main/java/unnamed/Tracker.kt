/*
 * Contract for a tracker that is initialised with a context, named and bound to activities.
 */
package unnamed

import android.app.Activity
import android.content.Context

interface Tracker {

    fun init(context: Context): Tracker

    fun setName(name: String)

    fun bind(activity: Activity)

    val isEnabled: Boolean
}
