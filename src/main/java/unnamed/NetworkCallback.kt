package unnamed

import java.io.IOException

/**
 * Reports a call's result: a response, or the IOException that made it fail.
 */
interface NetworkCallback {
    fun onResponse(call: kgb, response: qhb)
    fun onFailure(call: kgb, e: IOException)
}
