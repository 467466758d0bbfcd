package unnamed

import android.app.ActivityManager
import android.content.Context
import android.os.Build

object BuildUtils {
    @JvmStatic
    fun isSdkAtLeast(sdk: Int): Boolean = Build.VERSION.SDK_INT >= sdk

    /** Whether the system counts this device as low on memory. */
    @JvmStatic
    fun isLowRam(context: Context): Boolean =
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice
}
