package unnamed

import java.net.InetAddress

/**
 * Resolves the IP addresses of host names.
 */
interface Dns {
    /**
     * Returns the IP addresses of `hostname`.
     */
    fun lookup(hostname: String): List<InetAddress>

    companion object {
        // One shared DefaultDns instance, created with the companion object.
        val DEFAULT: Dns = DefaultDns()
    }
}
