package unnamed

import java.util.Properties

/**
 * The settings the app can change without an update: ads, preroll, consent, autoplay, sections.
 * Values come from the app's `remote_config.properties`; [refresh] reads them again.
 */
open class RemoteConfig {

    @Volatile
    private var values: Properties = load()

    fun refresh() {
        values = load()
    }

    fun isEnabled(): Boolean = flag("enabled")

    fun adsEnabled(): Boolean = flag("ads_enabled")

    /** Alias of the ad configuration to use; null or empty keeps the current one. */
    fun adConfigAlias(): String? = values.getProperty("ad_config_alias")

    fun adUnitId(): String? = values.getProperty("ad_unit_id")

    /** How many screens open between two interstitials. */
    fun interstitialTrigger(): Int = number("interstitial_trigger")

    /** Preroll length in seconds; 0 means no preroll. */
    fun prerollDuration(): Int = number("preroll_duration")

    fun isConsentRequired(): Boolean = flag("consent_required")

    fun isAutoPlayEnabled(): Boolean = flag("autoplay_enabled")

    fun hasVideos(): Boolean = flag("has_videos")

    /** The in-feed ad placements of the lists, comma separated; null when none is set. */
    fun infeedPlacements(): List<String>? = values.getProperty("infeed_placements")?.split(',')?.map { it.trim() }

    fun isInfeedCarouselEnabled(): Boolean = flag("infeed_carousel")

    fun outbrainWidgetId(isSmartphone: Boolean): String? =
        values.getProperty(if (isSmartphone) "outbrain_widget_id" else "outbrain_widget_id_tablet")

    private fun flag(key: String): Boolean = values.getProperty(key, "false").toBoolean()

    private fun number(key: String): Int = values.getProperty(key)?.toIntOrNull() ?: 0

    private fun load(): Properties = Properties().apply {
        RemoteConfig::class.java.classLoader?.getResourceAsStream("remote_config.properties")?.use { load(it) }
    }
}
