/*
 * Turns the result of a Play Core update check into an AppUpdateHelper.UpdateState and resumes the
 * waiting coroutine with it. When an update is available, it splits both version codes into major
 * and minor parts. It stores on the helper whether the gap forces an immediate update, then picks
 * Flexible, NoUpdate or Immediate. The other branches report Downloaded, InProgress or NoUpdate
 * from the install state.
 */
package unnamed

import kotlin.Result
import kotlin.coroutines.Continuation
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.tasks.OnSuccessListener
import timber.log.Timber

class AppUpdateSuccessListener<ResultT : Any?>(
  private val listener: Continuation<AppUpdateHelper.UpdateState>,
  private val updateManager: AppUpdateHelper
) : OnSuccessListener<ResultT> {

  override fun onSuccess(appUpdateInfo: ResultT) {
    // ResultT is generic, so the value is cast to AppUpdateInfo before use.
    val updateInfo: AppUpdateInfo? = appUpdateInfo as AppUpdateInfo?
    val defaultResult = AppUpdateHelper.UpdateState.NoUpdate
    // The value 2 is the availability this code treats as an update being available, as the log
    // below says.
    if (updateInfo?.updateAvailability() == 2) {
      val log = Timber.asTree()
      log.d("checkUpdateIsAvailable: appUpdateInfo= update available")
      val currentVersionCode = this.updateManager.currentVersionCode
      val availableVersionCode = updateInfo.availableVersionCode()
      log.d("checkUpdateShouldBeDone: availableVersionCode= [ $availableVersionCode ]")
      // Version codes encode major / minor as MMmm....
      val avMajor = availableVersionCode / 1_000_000
      val avMinor = (availableVersionCode / 10_000 - avMajor * 100)
      val cMajor = currentVersionCode / 1_000_000
      val cMinor = (currentVersionCode / 10_000 - cMajor * 100)
      updateManager.immediateUpdateRequired =
        (avMajor - cMajor > 1) || (avMinor - cMinor > 5) || (avMajor - cMajor == 1 && avMinor >= 5)
      when {
        // This is checked first, so a non-required update becomes Flexible whenever type 0 is
        // allowed, even if type 1 is allowed too.
        !updateManager.immediateUpdateRequired && updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(0)) -> {
          log.d("checkUpdateIsAvailable: appUpdateInfo= update available => flexible")
          listener.resumeWith(Result.success(AppUpdateHelper.UpdateState.Flexible(updateInfo)))
        }

        !updateManager.immediateUpdateRequired && !updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(1)) -> {
          log.d("checkUpdateIsAvailable: appUpdateInfo= update available => no update")
          listener.resumeWith(Result.success(defaultResult))
        }

        else -> {
          log.d("checkUpdateIsAvailable: appUpdateInfo= update available => immediate")
          listener.resumeWith(Result.success(AppUpdateHelper.UpdateState.Immediate(updateInfo)))
        }
      }
    } else if (updateInfo!!.updateAvailability() == 3) {
      // A finished download reports Downloaded, and any other install status reports InProgress.
      if (updateInfo.installStatus() == InstallStatus.DOWNLOADED) listener.resumeWith(Result.success(AppUpdateHelper.UpdateState.Downloaded))
      else listener.resumeWith(Result.success(AppUpdateHelper.UpdateState.InProgress))
    } else listener.resumeWith(Result.success(defaultResult))
  }
}
