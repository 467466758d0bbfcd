// A stand-in for the Outbrain SDK's card view (com.outbrain.OBSDK.Viewability), not the real SDK,
// which is not served here: a plain card that the app's recommendation layouts can hold; once a
// viewability key is set, it reports to the SDK stand-in each time it comes on screen.
package com.outbrain.OBSDK.Viewability

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import com.outbrain.OBSDK.Outbrain

open class OBCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CardView(context, attrs) {
    var viewabilityKey: String? = null
        private set
    var position: String? = null
        private set

    fun trackViewability(key: String, position: String?) {
        viewabilityKey = key
        this.position = position
        if (isAttachedToWindow) Outbrain.reportViewed(key, position)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewabilityKey?.let { Outbrain.reportViewed(it, position) }
    }
}
