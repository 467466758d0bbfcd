/*
 * Callback pair that reports either an APIResult or an error message.
 */
package unnamed

import tv.zenbetix.contact.data.models.APIResult

interface ContactResultListener {
    fun onResult(it: APIResult)

    fun onError(message: String)
}
