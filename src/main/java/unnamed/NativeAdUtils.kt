package unnamed

import com.google.android.gms.ads.formats.NativeAd

object NativeAdUtils {
    /** The image a native ad shows: its first one, or null when it has none. */
    fun firstImage(images: List<NativeAd.Image>): NativeAd.Image? = images.firstOrNull()
}
