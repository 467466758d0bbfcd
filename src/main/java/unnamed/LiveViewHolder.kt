/*
 * Binds one Live item to a RecyclerView row. The row shows a status indicator that spins while the
 * event is live, a status message chosen by the current time, and a styled label. Tapping the row
 * passes the bound Live to the listener. The two text spans are created lazily, at most once per
 * holder, and reused on every bind.
 */
package unnamed

import android.text.TextUtils
import android.text.style.TextAppearanceSpan
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telsanex.gala.fr.R

import tv.zenbetix.people.data.network.pojo.Live

class LiveViewHolder(itemView: View, private val listener: LiveVideoListener?) : RecyclerView.ViewHolder(itemView) {
    private val statusView: View = itemView.findViewById(R.id.liveStatusV)
    private val pictureView: ImageView = itemView.findViewById(R.id.livePictureIV)
    private val statusText: TextView = itemView.findViewById(R.id.liveStatusTV)
    private val labelText: TextView = itemView.findViewById(R.id.labelTV)

    /**
     * Null until the first bind, so taps before then are ignored.
     */
    private var live: Live? = null
    private val rotation: Animation = AnimationUtils.loadAnimation(itemView.context, R.anim.rotating)
    private val bulletSpan = lazy {
        TextAppearanceSpan(itemView.context, R.style.TextAppearance_AppCompat_LiveBullet)
    }
    private val titleSpan = lazy {
        TextAppearanceSpan(itemView.context, R.style.TextAppearance_AppCompat_StoryTitle_Read)
    }

    init {
        itemView.setOnClickListener {
            live?.let { listener?.onLiveChanged(it) }
        }

        // A linear interpolator keeps the rotation at constant speed with no easing at each loop.
        rotation.interpolator = LinearInterpolator()
        statusView.setAnimation(rotation)
    }

    fun bind(live: Live) {
        this.live = live

        // Status indicator.
        statusView.isSelected = LiveUtils.isLive(live)
        statusView.isEnabled = LiveUtils.isAvailable(live)
        if (LiveUtils.isLive(live)) {
            statusView.startAnimation(rotation)
        } else {
            statusView.clearAnimation()
        }

        // Status message.
        val liveTime = LiveUtils.currentTime()
        val statusText =
                when {
                    liveTime < live.eventBegin -> live.status_before ?: ""
                    // Both bounds are excluded: with eventBegin 100 and eventEnd 200, time 50
                    // shows status_before, 150 shows status_live, and exactly 100, 200 or later
                    // shows nothing.
                    liveTime in (live.eventBegin + 1)..(live.eventEnd - 1) -> live.status_live ?: ""
                    else -> ""
                }
        // An empty message, including a missing status string, hides the text view instead of
        // showing blank space.
        if (TextUtils.isEmpty(statusText))
            DeviceHelper.setGone(this.statusText)
        else {
            DeviceHelper.setVisible(this.statusText)
            this.statusText.text = statusText
        }

        // Label.
        if (LiveUtils.isAvailable(live))
            labelText.setText(LiveUtils.buildLabel(live, bulletSpan.value), TextView.BufferType.SPANNABLE)
        else
            labelText.setText(LiveUtils.buildLabel(live, titleSpan.value), TextView.BufferType.SPANNABLE)
    }
}
