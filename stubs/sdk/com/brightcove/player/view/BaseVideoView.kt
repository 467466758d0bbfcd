// A stand-in for the Brightcove player's video view (com.brightcove.player.view), not the real SDK:
// a plain frame that holds the player.
package com.brightcove.player.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class BaseVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
