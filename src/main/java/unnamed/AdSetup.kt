/*
 * Describes what an ad slot supplies from a Context: setup, unit ID, optional size and placement
 * name, and a tag.
 */
package unnamed

import android.content.Context
import com.google.android.gms.ads.AdSize

interface AdSetup {

    fun initialize(context: Context)

    fun getAdUnitId(context: Context): String

    fun createAdSize(context: Context): AdSize?

    fun getPlacementName(context: Context): String?

    fun getTagName(context: Context): String
}
