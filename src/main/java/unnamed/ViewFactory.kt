package unnamed

import android.content.Context

interface ViewFactory : ValueListener {
    /**
     * Builds the adapter for viewType.
     */
    fun createView(parent: Context, viewType: Int, loRes: Int, hiRes: Int): NewsAdapter
}
