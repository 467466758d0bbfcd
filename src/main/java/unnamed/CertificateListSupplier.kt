package unnamed

import java.security.cert.Certificate
import java.security.cert.X509Certificate

class CertificateListSupplier(
  private val owner: mgb,
  private val certificates: List<Certificate>,
  private val hostname: String
) : Function0<List<X509Certificate>> {
  /**
   * Falls back to the given certificates when b or its result is null. Each entry must be an
   * X509Certificate, or the cast throws.
   */
  override fun invoke(): List<X509Certificate> {
    return (owner.b?.a(certificates, hostname)
        ?: certificates).map { certificate ->
      certificate as X509Certificate
    }
  }
}
