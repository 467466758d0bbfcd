/*
 * Shows related videos through ListAdapter, which matches submitted items by id with VideoDiff and
 * compares their contents by equality. A full bind sets the title, picture, click and counter. A
 * bind whose payloads include "UPDATE_COUNTER" only rewrites the counter, so a ticking count does
 * not reload pictures. remainingSeconds is read at each bind, so a new value shows only once row 0
 * is rebound, for example with notifyItemChanged(0, "UPDATE_COUNTER").
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.telsanex.gala.fr.R

/**
 * The related videos shown after a video ends. With [autoPlay], the first one shows the seconds
 * left ([remainingSeconds], out of [countdownMillis]) before it starts by itself; a changed count
 * is bound alone through the "UPDATE_COUNTER" payload. A tap plays the video through [listener].
 */
class AssociatedVideoAdapter(
    context: Context,
    private val autoPlay: Boolean,
    private val requestManager: RequestManager,
    countdownMillis: Long,
    val listener: AssociatedVideoListener?
) : ListAdapter<Video2, AssociatedVideoAdapter.VideoViewHolder>(VideoDiff) {

    private val inflater = LayoutInflater.from(context)

    /**
     * Whole seconds, rounded down: 5500 ms gives 5.
     */
    var remainingSeconds: Int = (countdownMillis / 1000).toInt()

    /**
     * Overridden only to make the protected getItem public.
     */
    public override fun getItem(position: Int): Video2 = super.getItem(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder =
        VideoViewHolder(inflater.inflate(R.layout.cell_associated_video, parent, false))

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        val video = getItem(position)
        holder.title.text = video.title
        requestManager.load(video.pictureUrl).into(holder.picture)
        // The position is read at tap time rather than bind time, so it follows moves made since
        // binding; isAutoPlay is false for taps.
        holder.itemView.setOnClickListener { listener?.playAssociatedVideo(getItem(holder.bindingAdapterPosition), false) }
        bindCounter(holder, position)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int, payloads: MutableList<Any>) {
        // Any other payload, or none, falls back to a full bind.
        if (payloads.contains("UPDATE_COUNTER")) bindCounter(holder, position)
        else onBindViewHolder(holder, position)
    }

    private fun bindCounter(holder: VideoViewHolder, position: Int) {
        // Only row 0 with autoPlay shows the counter. Every other row hides it explicitly, because
        // a recycled holder may still show it from row 0.
        if (autoPlay && position == 0) {
            holder.counter.text = holder.itemView.context.getString(R.string.associated_video_countdown, remainingSeconds)
            holder.counter.visibility = View.VISIBLE
        } else {
            holder.counter.visibility = View.GONE
        }
    }

    class VideoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val picture: ImageView = view.findViewById(R.id.associatedVideoPictureIV)
        val title: TextView = view.findViewById(R.id.associatedVideoTitleTV)
        val counter: TextView = view.findViewById(R.id.associatedVideoCounterTV)
    }

    private object VideoDiff : DiffUtil.ItemCallback<Video2>() {
        override fun areItemsTheSame(oldItem: Video2, newItem: Video2) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Video2, newItem: Video2) = oldItem == newItem
    }
}
