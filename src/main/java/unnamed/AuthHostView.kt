/*
 * Contract for a host view: init with a context and two permission statuses, three lifecycle
 * hooks, a title and an enabled flag.
 */
package unnamed

import android.content.Context

interface AuthHostView : AdProviderBase {
	fun init(
		context: Context,
		permission: PermissionStatus,
		dspPermission: PermissionStatus
	)
	fun onStart()
	fun onStop()
	fun onDestroy()
	val title: String
	val isEnabled: Boolean
}
