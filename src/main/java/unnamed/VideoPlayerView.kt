/*
 * Callers hide controls, show a preview, or start a video with titles, size and queue duration in
 * milliseconds, plus a seek position.
 */
package unnamed

import com.squareup.sqldelight.Transacter

/**
 * Implementers provide these video calls and also Transacter.
 */
interface VideoPlayerView : Transacter {

    fun hideControls()
    fun showPreview(previewUrl: String, previewTitle: String, imageUrl: String, type: String, width: Int, height: Int, queueDurationInMillis: Int)
    fun showVideo(title: String, subtitle: String, url: String, width: Int, height: Int, queueDurationInMillis: Int, subtitle2: String, seekTo: Int)

}
