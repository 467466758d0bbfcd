/*
 * Contract for checking TLS extension support on a socket, configuring hostname and protocols, and
 * reading the negotiated protocol.
 */
package unnamed

import okhttp3.Protocol
import javax.net.ssl.SSLSocket

interface TlsExtensionsPlatform {
    fun isSupported(sslSocket: SSLSocket): Boolean

    fun supportsAlpn(): Boolean

    fun getSelectedProtocol(sslSocket: SSLSocket): String?

    fun configureTlsExtensions(
            sslSocket: SSLSocket,
            hostname: String?,
            protocols: List<Protocol>)
}
