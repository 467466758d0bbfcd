/*
 * Loads a connection's peer certificates as X509Certificate; a null handshake or a non-X509
 * certificate makes the call throw.
 */
package unnamed

import okhttp3.internal.connection.RealConnection
import java.security.cert.X509Certificate

class PeerCertificatesLoader(
  val owner: RealConnection
) : Function0<List<X509Certificate>> {
  override fun invoke(): List<X509Certificate> {
    val handshake = owner.handshake()

    return handshake!!.peerCertificates.map {
        it as X509Certificate
    }
  }
}
