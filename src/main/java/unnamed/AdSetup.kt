package unnamed

import android.content.Context

interface AdSetup {

    fun initialize(context: Context)

    fun getAdUnitId(context: Context): String

    /**
     * Null means the implementation supplies no ad size.
     */
    fun createAdSize(context: Context): AdDimension?

    fun getPlacementName(context: Context): String

    fun getTagName(context: Context): String
}
