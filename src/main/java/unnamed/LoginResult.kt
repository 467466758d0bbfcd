package unnamed

import retrofit2.HttpException

/**
 * The outcome of an account service call: the body of a successful answer, or an [Error]
 * (no answer, or an HTTP error status).
 */
sealed class LoginResult {
    class Success(val value: Any, val raw: okhttp3.Response) : LoginResult()

    sealed class Error : LoginResult() {
        abstract val error: Throwable
    }

    class Failure(override val error: Throwable) : Error()

    class HttpFailure(override val error: HttpException, val raw: okhttp3.Response) : Error()

    @Suppress("UNCHECKED_CAST")
    fun <T> getSuccessValue(): T? = (this as? Success)?.value as T?
}
