package unnamed

import retrofit2.Response

/**
 * Where a request stands: idle (not started or done), loading, failed with an exception (Error)
 * or with an unsuccessful answer (Failure), or answered (Success).
 */
sealed class RequestState {
    object Idle : RequestState()

    object Loading : RequestState()

    data class Error(val throwable: Throwable) : RequestState()

    data class Failure(val result: Response<*>?) : RequestState()

    data class Success(val result: Response<*>?) : RequestState()
}
