package unnamed

import android.app.Activity
import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType

/**
 * The in-app update of the home screen: Play's update manager, the installed version, and whether
 * the update on offer must be immediate ([AppUpdateSuccessListener] decides). The listener hears
 * of a flexible download from creation until the home screen unregisters it.
 */
class AppUpdateHelper(
    context: Context,
    val preferenceController: AppPreferences,
    val updateListener: InstallStateUpdatedListener? = null
) {

    val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(context)

    @Suppress("DEPRECATION")
    val currentVersionCode: Int = context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    var immediateUpdateRequired = false

    init {
        updateListener?.let { appUpdateManager.registerListener(it) }
    }

    /** Starts Play's update flow of the type the state names. */
    fun showResult(state: UpdateState, activity: Activity) {
        when (state) {
            is UpdateState.Flexible ->
                appUpdateManager.startUpdateFlowForResult(state.info, AppUpdateType.FLEXIBLE, activity, REQUEST_CODE_UPDATE)
            is UpdateState.Immediate ->
                appUpdateManager.startUpdateFlowForResult(state.info, AppUpdateType.IMMEDIATE, activity, REQUEST_CODE_UPDATE)
            else -> Unit
        }
    }

    sealed class UpdateState {
        object NoUpdate : UpdateState()
        class Flexible(val info: AppUpdateInfo) : UpdateState()
        class Immediate(val info: AppUpdateInfo) : UpdateState()
        object Downloaded : UpdateState()
        object InProgress : UpdateState()
    }

    companion object {
        const val REQUEST_CODE_UPDATE = 4211
    }
}
