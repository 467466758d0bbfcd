package unnamed

import android.os.Build

object BuildUtils {
    @JvmStatic
    fun isSdkAtLeast(sdk: Int): Boolean = Build.VERSION.SDK_INT >= sdk
}
