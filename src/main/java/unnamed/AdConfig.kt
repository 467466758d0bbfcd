package unnamed

import okhttp3.OkHttpClient

/**
 * What an ad consent prompt shows: its texts, button, image and logo, the image loader that draws
 * them, the HTTP client it loads with, and whether it may be dismissed or must be answered.
 */
interface AdConfig {
    fun getLogoUrl(): String
    fun getImageUrl(): String
    fun getButtonText(): String
    fun getConfigProvider(): Lazy<OkHttpClient>
    fun getTitleText(): String
    fun getBodyText(): String
    fun getLayout(): ImageLoader
    fun isCancelable(): Boolean
    fun isRequired(): Boolean
}
