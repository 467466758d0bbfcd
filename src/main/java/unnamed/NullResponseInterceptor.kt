package unnamed

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class NullResponseInterceptor : Authenticator {
    /**
     * Ignores route and response and always returns null.
     */
    override fun authenticate(route: Route?, response: Response): Request? = null
}
