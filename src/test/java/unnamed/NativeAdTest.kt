package unnamed

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.intentsoftware.addapptr.AdNetwork
import com.intentsoftware.addapptr.ad.NativeAdData
import com.telsanex.gala.fr.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeAdTest {

    // A native ad is rendered in the AdMob layout, its asset views registered with AdMob;
    // without an image loader its pictures are hidden, and a text it lacks hides its view.
    @Test
    fun nativeAdIsRenderedInTheAdMobLayout() {
        val activity = Robolectric.setupActivity(Activity::class.java)
        val holder = AdMobNativeAdHolder(NativeAdData("A title", "", "Install", "http://img.example/a.png", null, AdNetwork.ADMOB))
        val layout = holder.inflateLayout(LayoutInflater.from(activity), null)
        holder.bindAdView(layout)
        holder.renderAd(layout, null)

        assertEquals("A title", holder.getTitleView()!!.text.toString())
        assertEquals(View.GONE, holder.getBodyView()!!.visibility)
        assertEquals(View.GONE, layout.findViewById<View>(R.id.main_image_view).visibility)
        assertSame(holder.getCallToActionView(), (layout as UnifiedNativeAdView).callToActionView)
    }
}
