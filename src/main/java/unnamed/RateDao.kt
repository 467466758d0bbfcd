package unnamed

/**
 * Writes to the rate table, keyed by id with a position.
 */
interface RateDao : BaseQueries {

    fun insertRate(id: String, position: Int)
    fun clearRates()
}
