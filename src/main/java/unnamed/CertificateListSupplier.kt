package unnamed

import okhttp3.internal.tls.CertificateChainCleaner
import java.security.cert.Certificate
import java.security.cert.X509Certificate

class CertificateListSupplier(
  private val cleaner: CertificateChainCleaner?,
  private val certificates: List<Certificate>,
  private val hostname: String
) : Function0<List<X509Certificate>> {
  /**
   * Falls back to the given certificates when there is no cleaner. Each entry must be an
   * X509Certificate, or the cast throws.
   */
  override fun invoke(): List<X509Certificate> {
    return (cleaner?.clean(certificates, hostname)
        ?: certificates).map { certificate ->
      certificate as X509Certificate
    }
  }
}
