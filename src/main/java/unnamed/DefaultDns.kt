package unnamed

import java.net.InetAddress

/**
 * Looks host names up with the system resolver.
 */
class DefaultDns : Dns {
    override fun lookup(hostname: String): List<InetAddress> = InetAddress.getAllByName(hostname).toList()
}
