/*
 * Runs a FreeWheel preroll inside a web view. prepareAd finds the hosting Activity, builds a
 * FreeWheelAdView, wires four listeners, resets its state, and builds or reloads the web host. The
 * listeners then place the view in the container, start the ad through JavaScript, switch
 * visibility and adIsPlaying, and forward results to AdEvents. Pause, resume and mute run
 * JavaScript on the current view; after destroyAd or onContentEnd the reference is null and those
 * calls do nothing.
 */
package com.telsanex.youpub.ads.freewheel

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.annotation.Keep

import com.telsanex.gala.fr.R

import unnamed.AdEvents
import unnamed.AdInstanceBuilder
import unnamed.AdPreroll
import unnamed.AdViewBase.FailureRunnable
import unnamed.AdViewClient
import unnamed.AdWebView
import unnamed.FreeWheelAdView
import unnamed.OnCompleteListener
import unnamed.OnErrorListener
import unnamed.OnMessageListener
import unnamed.OnReadyListener
import unnamed.setGone
import unnamed.setVisible

@Keep
class FreeWheelAdPreroll(
  private val configuration: Bundle
) : AdPreroll {
  override var adIsPlaying: Boolean = false

  internal var adView: FreeWheelAdView? = null

  /**
   * Unwraps ContextWrapper layers recursively: a theme wrapper around an Activity yields that
   * Activity. Any chain that ends without an Activity returns null.
   */
  private fun getActivity(context: Context): Activity? = when (context) {
    is Activity -> context
    is ContextWrapper -> getActivity(context.baseContext)
    else -> null
  }

  /**
   * The web view is destroyed before the reference is dropped.
   */
  override fun destroyAd() {
    adView?.let {
      it.webHost?.webView?.destroy()
    }
    adView = null
  }

  /**
   * Unlike destroyAd, this only drops the reference and leaves the web view alone.
   */
  fun onContentEnd() {
    this.adView = null
  }

  /**
   * When no view is prepared, the elvis makes the call a Unit no-op.
   */
  override fun pauseAd() = adView?.runJs("com.stickyadstv.mobile.ad.pauseAd();") ?: Unit

  override fun prepareAd(adContainer: ViewGroup, adEvent: AdEvents): Boolean {
    // Without an Activity, no view is created and false is returned.
    val context = getActivity(adContainer.context) ?: return false
    this.adView = FreeWheelAdView(context).also { adView ->
      adView.setOnReadyListener(ReadyListener(adView, context, this, adContainer, adEvent))
      adView.setOnMessageListener(MessageListener(context, this, adContainer, adEvent))
      adView.setOnErrorListener(ErrorListener(context, this, adContainer, adEvent))
      adView.setOnCompleteListener(CompleteListener(context, this, adContainer, adEvent))
      // The default template is written into the constructor's Bundle itself, so it stays there
      // for later prepareAd calls.
      if (configuration.containsKey("remainingAdTime").not()) {
        configuration.putString("remainingAdTime", adContainer.context.getString(R.string.youpub_preroll_freewheel_remainingTimeTemplate))
      }
      // Reset the ad view state before loading the ad
      adView.isAdStarted = false
      adView.isAdEnded = false
      adView.adWebView = AdWebView(adView.context)
      adView.addView(adView.adWebView, RelativeLayout.LayoutParams(-1, -1))
      adView.adViewClient = AdViewClient(adView)
      adView.configuration = configuration
      adView.activity = context
      adView.errorMessage = null
      adView.errorCode = -1
      try {
        // The host is built only on the first call. A call made while isInitializing is set does
        // nothing, and an initialized view reloads with its reloadData.
        if (!adView.isInitialized) {
          if (!adView.isInitializing) {
            adView.isInitializing = true
            val host = AdInstanceBuilder(context, configuration).build()
            adView.webHost = host
            host.adView = adView
            host.webView.visibility = View.VISIBLE
            adView.addView(adView.webHost.webView, RelativeLayout.LayoutParams(-1, -1))
          }
        } else {
          adView.webHost.reload(adView.reloadData, configuration)
        }
      } catch (e: Exception) {
        adView.errorMessage = "Initialization failed."
        adView.errorCode = -1
        adView.activity.runOnUiThread(FailureRunnable(adView))
      }
    }
    // True is returned even after an initialization failure, since that failure goes through
    // FailureRunnable.
    return true
  }

  override fun resumeAd() = adView?.runJs("com.stickyadstv.mobile.ad.resumeAd();") ?: Unit

  /**
   * The Boolean is interpolated as a true or false literal into the script.
   */
  override fun setIsMute(mute: Boolean) = adView?.runJs("document.querySelectorAll(\"video\").forEach(function(item) {item.muted = $mute;});") ?: Unit

  fun stopAd() {
    adView?.stop()
  }

  class ReadyListener(
    private val adView: FreeWheelAdView,
    activity: Activity,
    private val preroll: FreeWheelAdPreroll,
    private val adContainer: ViewGroup,
    private val adEvent: AdEvents
  ) : OnReadyListener {
    /**
     * The container is emptied and holds only the ad view. It is hidden right after start and made
     * visible when AdStarted arrives.
     */
    override fun onReady() {
      adContainer.removeAllViews()
      adContainer.addView(preroll.adView)
      synchronized(adView) {
        adView.runJs("com.stickyadstv.mobile.ad.startAd();")
      }
      adContainer.setGone()
    }
  }

  class MessageListener(
    activity: Activity,
    private val preroll: FreeWheelAdPreroll,
    private val adContainer: ViewGroup,
    private val adEvent: AdEvents
  ) : OnMessageListener {
    /**
     * Only "AdStarted" is handled; every other event is ignored.
     */
    override fun onMessage(event: String, data: Any?) {
      when (event) {
        "AdStarted" -> {
          preroll.adIsPlaying = true
          adContainer.setVisible()
          adEvent.onAdViewReady(preroll.adView)
          adEvent.onAdStarted()
        }
      }
    }
  }

  class ErrorListener(
    activity: Activity,
    private val preroll: FreeWheelAdPreroll,
    private val adContainer: ViewGroup,
    private val adEvent: AdEvents
  ) : OnErrorListener {
    /**
     * Code 402 with message "timeout" reaches AdEvents as "402: timeout".
     */
    override fun onError(code: Int, message: String) {
      adContainer.removeAllViews()
      adContainer.setGone()
      preroll.adIsPlaying = false
      adEvent.onAdError("$code: $message")
    }
  }

  class CompleteListener(
    activity: Activity,
    private val preroll: FreeWheelAdPreroll,
    private val adContainer: ViewGroup,
    private val adEvent: AdEvents
  ) : OnCompleteListener {
    /**
     * Unlike onError, this leaves the container's visibility unchanged.
     */
    override fun onComplete() {
      adContainer.removeAllViews()
      preroll.adIsPlaying = false
      adEvent.onAdCompleted()
    }
  }
}
