/*
 * OkHttp socket adapter factory for SSL sockets whose classes live under a given package. For a
 * matching socket it walks the socket's superclass chain to the class named OpenSSLSocketImpl and
 * builds an AndroidSocketAdapter for that class, failing with an AssertionError if the chain has
 * none.
 */
package unnamed

import okhttp3.internal.platform.android.AndroidSocketAdapter
import okhttp3.internal.platform.android.DeferredSocketAdapter
import okhttp3.internal.platform.android.SocketAdapter
import javax.net.ssl.SSLSocket

class PlatformSocketAdapter(
    val packageName: String
) : DeferredSocketAdapter.Factory {

    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        val socketClass = sslSocket::class.java

        // The trailing dot limits matches to classes inside the package: with packageName a.b,
        // class a.b.C matches but a.bc.C does not.
        return socketClass.name.startsWith("$packageName.")
    }

    override fun create(sslSocket: SSLSocket): SocketAdapter {
        val socketClass = sslSocket.javaClass
        var possibleClass: Class<in SSLSocket>? = socketClass
        // Walk up the hierarchy to the OpenSSL socket implementation
        while (possibleClass != null && possibleClass.simpleName != "OpenSSLSocketImpl") {
            possibleClass = possibleClass.superclass
            if (possibleClass == null) {
                throw AssertionError("No OpenSSLSocketImpl superclass of socket of type $socketClass")
            }
        }

        return AndroidSocketAdapter(possibleClass!!)
    }

}
