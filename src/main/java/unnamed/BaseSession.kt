package unnamed

/** A session that signs the account service's calls with its token. */
interface BaseSession {
    val authToken: String?

    /** The token sent in x-pmc-jwt; empty when signed out, which the service refuses. */
    fun getToken(): String = authToken.orEmpty()
}
