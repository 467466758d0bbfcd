package unnamed

import android.util.SparseArray

/** The custom dimensions sent with every hit, by their index ("&cd<index>"). */
object CustomDimensions {
    var dimensions: SparseArray<String>? = null
}
