package unnamed

import kotlin.Result
import kotlin.coroutines.Continuation

class AppUpdateSuccessListener<ResultT : Any?>(
  private val listener: Continuation<AppUpdateHelper.UpdateState>,
  private val updateManager: AppUpdateHelper
) : ho7<ResultT> {

  /**
   * Every path resumes the continuation exactly once.
   */
  override fun onSuccess(appUpdateInfo: ResultT) {
    val updateInfo: xg7? = appUpdateInfo as xg7?
    val defaultResult = AppUpdateHelper.UpdateState.NoUpdate
    if (updateInfo?.o() == 2) {
      val log = sqb.c
      log.a("checkUpdateIsAvailable: appUpdateInfo= update available")
      val currentVersionCode = this.updateManager.currentVersionCode
      val availableVersionCode = updateInfo.c()
      log.a("checkUpdateShouldBeDone: availableVersionCode= [ $availableVersionCode ]")
      // Version codes encode major / minor as MMmm....
      val avMajor = availableVersionCode / 1_000_000
      val avMinor = (availableVersionCode / 10_000 - avMajor * 100)
      val cMajor = currentVersionCode / 1_000_000
      val cMinor = (currentVersionCode / 10_000 - cMajor * 100)
      // Current 12.03 and available 13.05 make an update immediate. 12.03 to 13.02 does not,
      // because the minor difference is negative.
      updateManager.immediateUpdateRequired =
        (avMajor - cMajor > 1) || (avMinor - cMinor > 5) || (avMajor - cMajor == 1 && avMinor >= 5)
      when {
        // Branches are checked in order, so the flexible check wins over the no-update check.
        !updateManager.immediateUpdateRequired && updateInfo.b(zg7.c(0)) != null -> {
          log.a("checkUpdateIsAvailable: appUpdateInfo= update available => flexible")
          listener.resumeWith(Result.success(AppUpdateHelper.UpdateState.Flexible(updateInfo)))
        }

        !updateManager.immediateUpdateRequired && updateInfo.b(zg7.c(1)) == null -> {
          log.a("checkUpdateIsAvailable: appUpdateInfo= update available => no update")
          listener.resumeWith(Result.success(defaultResult))
        }

        else -> {
          log.a("checkUpdateIsAvailable: appUpdateInfo= update available => immediate")
          listener.resumeWith(Result.success(AppUpdateHelper.UpdateState.Immediate(updateInfo)))
        }
      }
    } else if (updateInfo!!.o() == 3) {
      if (updateInfo.l() == 11) listener.resumeWith(Result.success(AppUpdateHelper.UpdateState.Downloaded))
      else listener.resumeWith(Result.success(AppUpdateHelper.UpdateState.InProgress))
    } else listener.resumeWith(Result.success(defaultResult))
  }
}
