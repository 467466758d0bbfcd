/*
 * View contract that receives a single video item to handle.
 */
package unnamed

interface Listener : BaseView {
    fun handle(videoItem: VideoItem)
}
