package unnamed

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsanex.gala.fr.R

/**
 * A smart feed row: its container, its optional widget label and video frame.
 */
abstract class OutbrainFeedViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val containerView: View = view
    val labelLayout: ViewGroup? = view.findViewById(R.id.ob_label_layout)
    val labelView: TextView? = view.findViewById(R.id.ob_label)
    val videoFrame: ViewGroup? = view.findViewById(R.id.ob_video_frame)
    val videoView: WebView? = view.findViewById(R.id.ob_video_view)
}
