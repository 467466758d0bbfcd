package unnamed

import android.app.Activity
import android.provider.Settings
import com.smaato.sdk.core.util.fi.Supplier

/** Whether the user has auto-rotate on (the system setting), for the activity's orientation checks. */
class ActivityOrientationSupplier(private val activity: Activity) : Supplier<Boolean> {
  override fun get(): Boolean =
    Settings.System.getInt(activity.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1
}
