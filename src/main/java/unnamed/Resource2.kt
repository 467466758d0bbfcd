package unnamed

import retrofit2.HttpException
import retrofit2.Response

/**
 * Where a request stands: idle (not started, or done), loading, failed with an exception (Error;
 * an HTTP error keeps the server's answer in [Error.response]), answered unsuccessfully (Failure)
 * or answered (Success).
 */
sealed class Resource2<out T> {
    object Idle : Resource2<Nothing>()

    object Loading : Resource2<Nothing>()

    data class Error(val throwable: Throwable) : Resource2<Nothing>() {
        val response: Response<*>?
            get() = (throwable as? HttpException)?.response()
    }

    data class Failure(val response: Response<*>?) : Resource2<Nothing>()

    data class Success<T>(val response: Response<T>?) : Resource2<T>()
}
