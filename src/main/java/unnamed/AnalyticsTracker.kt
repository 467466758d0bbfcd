/*
 * Declares a Transacter that also records analytics events, with or without parameter values.
 */
package unnamed

import com.squareup.sqldelight.Transacter

interface AnalyticsTracker : Transacter {
    fun recordEvent(category: String, action: String)
    fun recordEventWithParams(name: String, values: Collection<String>)
}
