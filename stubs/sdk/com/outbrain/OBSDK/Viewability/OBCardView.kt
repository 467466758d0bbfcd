// A stand-in for the Outbrain SDK's card view (com.outbrain.OBSDK.Viewability), not the real SDK,
// which is not served here: a plain card that the app's recommendation layouts can hold.
package com.outbrain.OBSDK.Viewability

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

open class OBCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CardView(context, attrs)
