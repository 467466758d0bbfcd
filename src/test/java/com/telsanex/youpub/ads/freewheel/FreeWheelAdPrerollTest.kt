/*
 * Robolectric tests of FreeWheelAdPreroll.prepareAd, driven by configs built with
 * PrerollFreewheelConfig.toBundle. With a zone that has no ad, the preroll accepts the container,
 * then reports the failure through AdEvents, hides and empties the container and is not playing.
 * With a container whose context is not an activity, it refuses at once.
 */
package com.telsanex.youpub.ads.freewheel

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.telsanex.youpub.ads.PrerollFreewheelConfig
import com.telsanex.youpub.ads.PrerollPlacement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stub.waitFor
import unnamed.AdEvents

/** The preroll placement's FreeWheel config drives the preroll; zone 30 has no ad, so the player hears an error. */
@RunWith(RobolectricTestRunner::class)
class FreeWheelAdPrerollTest {
  /**
   * Collects each onAdError message, in order, for the assertions.
   */
  private val errors = mutableListOf<String>()
  /**
   * Only errors are recorded; the other callbacks do nothing.
   */
  private val events = object : AdEvents {
    override fun onAdViewReady(adView: View?) {}
    override fun onAdStarted() {}
    override fun onAdError(message: String) { errors += message }
    override fun onAdCompleted() {}
  }

  @Test
  fun noFillHidesTheContainerAndReportsTheError() {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    // The added child lets the test check that the preroll empties the container.
    val container = FrameLayout(activity).apply { addView(View(activity)) }
    val placement = PrerollPlacement(null, PrerollFreewheelConfig(30, true, null, false))
    val configuration = placement.freewheel!!.toBundle()
    val preroll = FreeWheelAdPreroll(configuration)

    assertTrue(preroll.prepareAd(container, events))
    // The error arrives later, so the test waits until the listener has run.
    waitFor { errors.isNotEmpty() }

    // Exactly one error is expected, with this message.
    assertEquals(listOf("204: No ad for zone 30"), errors)
    assertEquals(View.GONE, container.visibility)
    assertEquals(0, container.childCount)
    assertFalse(preroll.adIsPlaying)
    // No template was given, so the app's own is filled in.
    assertEquals("Ad: %d s", configuration.getString("remainingAdTime"))
  }

  @Test
  fun noActivityBehindTheContainerRefusesTheAd() {
    // The container's context is the Application, so there is no activity behind it.
    val container = FrameLayout(org.robolectric.RuntimeEnvironment.getApplication())
    assertFalse(FreeWheelAdPreroll(PrerollFreewheelConfig(30).toBundle()).prepareAd(container, events))
  }
}
