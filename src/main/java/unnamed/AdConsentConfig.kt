/*
 * Holds the texts, image and logo addresses, an image loader and a lazily supplied HTTP client for
 * an ad consent prompt, and returns each through the AdConfig getters. The cancelable and required
 * flags are fixed at false and true.
 */
package unnamed

import okhttp3.OkHttpClient

class AdConsentConfig (
    private val titleText: String,
    private val bodyText: String,
    private val buttonText: String,
    private val imageUrl: String,
    private val logoUrl: String,
    private val layout: ImageLoader,
    private val configProvider: Lazy<OkHttpClient>,
    isCancelable: Boolean,
    isRequired: Boolean,
): AdConfig {
    override fun getLogoUrl(): String = logoUrl

    override fun getImageUrl(): String = imageUrl

    override fun getButtonText(): String = buttonText

    override fun getConfigProvider(): Lazy<OkHttpClient> = configProvider

    override fun getTitleText(): String = titleText


    override fun getBodyText(): String = bodyText


    override fun getLayout(): ImageLoader = layout

    override fun isCancelable(): Boolean = false

    override fun isRequired(): Boolean = true

}
