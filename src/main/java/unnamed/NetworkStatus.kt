package unnamed

import android.content.Context
import android.net.ConnectivityManager

/** Whether the device is on a network now. */
class NetworkStatus(context: Context) {

    private val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Suppress("DEPRECATION")
    fun isConnected(): Boolean = connectivityManager.activeNetworkInfo?.isConnected == true
}
