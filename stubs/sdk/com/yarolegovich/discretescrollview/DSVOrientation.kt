// A stand-in for the discrete-scrollview library's orientation (com.yarolegovich.discretescrollview),
// not the real library, which is not served here.
package com.yarolegovich.discretescrollview

import androidx.recyclerview.widget.RecyclerView

enum class DSVOrientation(val recyclerOrientation: Int) {
    HORIZONTAL(RecyclerView.HORIZONTAL),
    VERTICAL(RecyclerView.VERTICAL)
}
