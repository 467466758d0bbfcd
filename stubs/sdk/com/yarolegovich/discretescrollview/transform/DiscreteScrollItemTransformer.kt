// A stand-in for the discrete-scrollview library's item transformer
// (com.yarolegovich.discretescrollview.transform), not the real library.
package com.yarolegovich.discretescrollview.transform

import android.view.View

fun interface DiscreteScrollItemTransformer {
    /** position is 0 for the centred item and -1 or 1 from one item away on. */
    fun transformItem(item: View, position: Float)
}
