// A stand-in for the discrete-scrollview library's scale transformer
// (com.yarolegovich.discretescrollview.transform), not the real library: items shrink linearly
// from full size at the centre to the minimum scale one item away.
package com.yarolegovich.discretescrollview.transform

import android.view.View
import kotlin.math.abs

class ScaleTransformer private constructor(private val minScale: Float) : DiscreteScrollItemTransformer {

    override fun transformItem(item: View, position: Float) {
        item.pivotX = item.width / 2f
        item.pivotY = item.height / 2f
        val scale = 1f - (1f - minScale) * abs(position)
        item.scaleX = scale
        item.scaleY = scale
    }

    class Builder {
        private var minScale = 0.8f

        fun setMinScale(scale: Float): Builder = apply { minScale = scale }

        fun build() = ScaleTransformer(minScale)
    }
}
