package tv.zenbetix.adsmanager.common

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference

/**
 * Base for banners. It keeps the current ad view and wraps the listener so that a newly loaded
 * view replaces the old one inside the attached container.
 */
abstract class GenericAdBanner constructor(context: Context, lifecycleOwner: LifecycleOwner) : GenericAd(context, lifecycleOwner) {

    private var bannerListener: BannerListener? = null
    private var baseListener: Callback? = null
    private var wrapper: Callback? = null
    var adView: View? = null
    /**
     * The container is held weakly so this banner does not keep the container's view hierarchy
     * alive after the screen is gone.
     */
    var container: WeakReference<ViewGroup>? = null

    override fun destroy() {
        super.destroy()
        container?.clear()
        adView = null
    }

    open fun setBannerListener(l: BannerListener): GenericAd = this.apply {
        bannerListener = l
    }

    // Fades out the current ad view, then removes it from the container
    fun fadeOutAndRemove(another: ViewGroup): Unit = adView?.let { adView ->
        adView
                .animate()
                .alpha(0f)
                .setDuration(400)
                .withEndAction(RemoveViewTask(adView, another))
                .start()
    } ?: Unit

    fun attachTo(viewContainer: ViewGroup) {
        // Remember the container the ad is attached to
        container?.clear()
        // Only the latest container is kept. Calling attachTo again drops the previous one.
        container = WeakReference(viewContainer)
        // Remove previous ad from view if exists
        viewContainer.removeAllViews()
        // If there is an active ad, show it in the container
        adView?.apply {
            alpha = 1f
            // Alpha is reset to 1 because an earlier fade-out may have left the view fully
            // transparent.
            viewContainer.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // Wrap the previous listener
        (if (this.listener === wrapper) baseListener else listener).let { listener ->
            baseListener = listener
            this.listener = object : Callback {
                // Each attachTo call replaces its own earlier wrapper and wraps the listener
                // that was current before it, so repeated calls do not nest the wrappers.
                override fun onLoadFailure(reason: String) {
                    val viewContainer = container?.get()
                    // Fade out the current ad view, if any
                    if (adView != null && viewContainer != null)
                        fadeOutAndRemove(viewContainer)
                    // Forward to the previous listener
                    listener?.onLoadFailure(reason)
                }

                // This also receives the freshly loaded view. It goes in at index 0 so that it
                // sits beneath an old ad that is still fading out.
                override fun onClick(view: View) {
                    val viewContainer = container?.get()
                    // Detach the view from its previous parent
                    view?.parent
                            ?.takeIf { it is ViewGroup }?.run {
                                (this as ViewGroup).removeView(view)
                            }
                    // We check if there is an active ad
                    if (viewContainer != null) adView?.run {
                        // fade out current active ad
                        fadeOutAndRemove(viewContainer)
                        // add the new view below the fading out adView
                        viewContainer.addView(view, 0, createLayoutParams(this@GenericAdBanner, viewContainer, view?.layoutParams))
                    } ?: viewContainer.addView(view, createLayoutParams(this@GenericAdBanner, viewContainer, view?.layoutParams))
                    adView = view
                    // Forward to the previous listener
                    listener?.onClick(view)
                }
            }.also { wrapper = it }
        }
        // Load new ad
        reload()
    }

    interface BannerListener

    @Suppress("unused")
    open fun asAd(): GenericAd = this

    companion object {
        @JvmStatic
        fun createLayoutParams(banner: GenericAdBanner, listener: ViewGroup, originalLayoutParam: ViewGroup.LayoutParams?): ViewGroup.LayoutParams {
            var width = ViewGroup.LayoutParams.MATCH_PARENT
            var height = ViewGroup.LayoutParams.WRAP_CONTENT
            originalLayoutParam?.let {
                width = it.width
                height = it.height
            }
            return when (listener) {
                is FrameLayout -> FrameLayout.LayoutParams(width, height, Gravity.CENTER)
                else -> originalLayoutParam ?: ViewGroup.LayoutParams(width, height)
            }
        }
    }

    /**
     * Runs as the fade's end action, so the view is removed only after the 400 ms animation
     * finishes.
     */
    private class RemoveViewTask(private val view: View, private val viewGroup: ViewGroup) : Runnable {
        override fun run() = viewGroup.removeView(view)
    }

}
