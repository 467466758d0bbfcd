/*
 * Transacter exposing two writes on stored rates: insert an id at a position, and clear all.
 */
package unnamed

import com.squareup.sqldelight.Transacter

interface RateDao : Transacter {

    fun insertRate(id: String, position: Int)
    fun clearRates()
}
