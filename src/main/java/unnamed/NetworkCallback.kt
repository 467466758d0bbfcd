/*
 * Receives the outcome of an OkHttp call: either a response or an IOException.
 */
package unnamed

import okhttp3.Call
import okhttp3.Response
import java.io.IOException

interface NetworkCallback {
    fun onResponse(call: Call, response: Response)
    fun onFailure(call: Call, e: IOException)
}
