package tv.zenbetix.adsmanager.common

import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import unnamed.AdContext

abstract class GenericAd(context: Context, lifecycleOwner: LifecycleOwner) : LifecycleObserver {
    var adContext: AdContext? = null
    val context: Context = context

    var lifecycle: Lifecycle? = lifecycleOwner.lifecycle

    open var listener: Callback? = null

    /**
     * Loads the ad; called from [reload] while the lifecycle observer is detached.
     */
    protected abstract fun load()

    /**
     * The observer is detached while load runs and attached again afterwards. addObserver replays
     * events up to the current state, so an owner that is already resumed calls resume() right
     * after loading.
     */
    fun reload() {
        lifecycle?.removeObserver(this)
        load()
        lifecycle?.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected abstract fun resume()

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    protected abstract fun pause()

    /**
     * Also runs on ON_DESTROY. With lifecycle set to null, a later reload no longer registers an
     * observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun destroy() {
        this.listener = null
        this.adContext = null

        lifecycle?.removeObserver(this)
        lifecycle = null
    }

    open fun withIndex(index: Int): GenericAd {
        return this
    }

    /** The load timeout in milliseconds, for the ad types that hold one. */
    open fun withTimeout(timeout: Int): GenericAd {
        return this
    }


    open fun withAdContext(adContext: AdContext): GenericAd {
        this.adContext = adContext
        return this
    }

    interface Callback {
        fun onLoadFailure(reason: String)
        fun onClick(view: View)
    }
}
