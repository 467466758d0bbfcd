package unnamed

import android.content.res.Configuration

/**
 * The holder of an activity's screen ([BaseHolderActivity]): it gets the activity's hooks, a
 * configuration change and the resume.
 */
interface ActivityHolder : ActivityHooks {
    fun applyConfiguration(newConfig: Configuration)

    fun onResume()
}
