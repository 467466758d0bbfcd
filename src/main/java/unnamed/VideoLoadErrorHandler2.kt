/*
 * Error consumer for video loading that ignores the throwable and shows the unable-to-load-video
 * text in the controller's view, which must be a WebPageView.
 */
package unnamed

import io.reactivex.functions.Consumer
import com.telsanex.gala.fr.R
import tv.zenbetix.people.ui.video.VideoWebContentDataController

class VideoLoadErrorHandler2<T>(val controller: VideoWebContentDataController) : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        (controller.view as WebPageView).setText(
            controller.context.getString(
                R.string.unable_to_load_video
            )
        )
    }
}
