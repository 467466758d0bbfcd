/*
 * Sends screen views and events to a Google Analytics tracker. Each hit carries the screen fields,
 * the custom dimensions and campaign parameters worked out from how the app was opened. init has
 * to run first: it creates the tracker when the provider is enabled and none was passed in, and it
 * watches the process lifecycle to set recheckPending when the app goes to the background.
 * trackScreen and trackEvent each fill a hit builder and call fillCampaignParams, which finds a
 * campaign query string from the activity's referrer, caches it in campaign and copies its utm
 * values into the hit. The cache is shared across calls: thirty idle minutes clear it, and
 * recheckPending forces the referrer to be read again.
 */
package tv.zenbetix.witness.analytics.gan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.telsanex.gala.fr.R
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import org.json.JSONException
import org.json.JSONObject
import unnamed.AnalyticsMessageLogger
import unnamed.AnalyticsProvider
import unnamed.BaseAnalyticsProvider
import unnamed.CampaignTracker
import unnamed.CustomDimensions
import unnamed.NewsLoader

/**
 * A non-null tracker given here is kept by init, so no tracker is created or configured for it; a
 * null tracker stays null when the provider is disabled, and then every hit is skipped.
 */
class GANImpl(var tracker: Tracker?) : BaseAnalyticsProvider(), CampaignTracker {

    /**
     * Time in milliseconds of the last fillCampaignParams call that had a live context; starting
     * at 0 means the first call always clears campaign.
     */
    var lastCheckTime: Long = 0
    /**
     * Cached campaign query string, such as "?utm_medium=organic&utm_source=google"; null means no
     * campaign is known yet, and an activity context then triggers a referrer check on every hit.
     */
    var campaign: String? = null
    /**
     * Starts true so that the first hit reads the referrer; the background observer sets it again
     * and the referrer check clears it.
     */
    var recheckPending = true

    override val enabledRes: Int get() = R.bool.WITNESS_GAN_ENABLED

    override fun init(context: Context): AnalyticsProvider {
        super.init(context)
        // Creates a tracker only when enabled and none was injected; otherwise init just returns
        // this.
        if (isEnabled && tracker == null) {
            val ga = GoogleAnalytics.getInstance(context)
            val trackerId = context.getString(R.string.WITNESS_GAN_ID)
            // create and initialise the tracker
            val newTracker: Tracker = synchronized(ga) {
                // Tracker creation runs while holding the GoogleAnalytics instance's lock, so
                // concurrent init calls don't create trackers on it at the same time.
                val created = ga.newTracker(trackerId)
                created
            }
            tracker = newTracker
            // Activities are not tracked automatically, so screen views come only from
            // trackScreen.
            newTracker.enableAutoActivityTracking(false)
            tracker?.setAnonymizeIp(true)
            // ON_STOP of the process owner fires when the whole app goes to the background, so the
            // next hit after a return rereads the referrer, which may now be a different link.
            ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                private fun onBackground() {
                    recheckPending = true
                }
            })
        }
        return this
    }

    override fun trackScreen(ctx: NewsLoader) {
        // Screen name, title and path are set on the tracker itself, so they also ride on later
        // hits until they are set again; trackEvent sets them again for the same reason.
        tracker?.let { t ->
            t.set("&cd", ctx.screenName)
            t.set("&dt", ctx.title)
            t.set("&dp", ctx.pagePath)

            val logLoader = HitBuilders.ScreenViewBuilder()
            // Each dimension key becomes the field index, so key 3 with value "sport" sets "&cd3"
            // to "sport".
            val athena = CustomDimensions.dimensions
            athena?.let {
                val n = it.size()
                for (i in 0 until n) {
                    val key = it.keyAt(i)
                    logLoader.set("&cd$key", it.valueAt(i))
                }
            }
            // Campaign fields must be added before build(), which freezes the hit.
            fillCampaignParams(ctx, logLoader)

            t.send(logLoader.build())
        }
    }

    override fun trackEvent(ctx: NewsLoader, eventCategory: String, eventAction: String, eventLabel: String, eventValue: String?) {

        // The builder is filled even when tracker is null, but it is sent only when a tracker
        // exists.
        val logLoader = HitBuilders.EventBuilder()
        if (!TextUtils.isEmpty(eventCategory)) {
            logLoader.set("&ec", eventCategory)
        }
        if (!TextUtils.isEmpty(eventAction)) {
            logLoader.set("&ea", eventAction)
        }
        if (!TextUtils.isEmpty(eventLabel)) {
            logLoader.set("&el", eventLabel)
        }
        // The value must parse as a Long: "42" sets "&ev" to "42", while "4.2" or "abc" throws
        // NumberFormatException and the event is sent without a value.
        if (eventValue != null) {
            try {
                val lngValue = java.lang.Long.valueOf(eventValue)
                logLoader.set("&ev", lngValue!!.toString())
            } catch (ignored: NumberFormatException) {
            }

        }

        tracker?.let { t ->
            t.set("&cd", ctx.screenName)
            t.set("&dt", ctx.title)
            t.set("&dp", ctx.pagePath)

            val athena = CustomDimensions.dimensions
            athena?.let {
                val n = it.size()
                for (i in 0 until n) {
                    val key = it.keyAt(i)
                    logLoader.set("&cd$key", it.valueAt(i))
                }
            }
            fillCampaignParams(ctx, logLoader)

            t.send(logLoader.build())
        }
    }


    /**
     * Does nothing when ctx has no contextRef or the context is gone. It first chooses a campaign
     * for this hit and updates the cache, then whitelists and maps that campaign's utm parameters
     * onto the builder.
     */
    fun fillCampaignParams(ctx: NewsLoader, logLoader: HitBuilders.HitBuilder<*>) {

        // message built but never output
        val contextRef = "contextRef : " + ctx.contextRef?.get()

        ctx.contextRef?.get()?.let {
            val context = it
            val log = AnalyticsMessageLogger(this)
            //
            // update campaign
            //
            val heartBeatId = System.currentTimeMillis()

            //
            // Après 30 min sans appel, on repasse la campagne à null (pour provoquer une actualisation)
            //
            if (heartBeatId - lastCheckTime > 1000 * 60 * 30) campaign = null
            // Updated on every call, so the thirty-minute window measures idle time between hits,
            // not the campaign's age.
            lastCheckTime = heartBeatId

            // This local value is what gets attached to the current hit, while this.campaign is
            // the cache; leaving it null adds no campaign fields.
            var campaign: String?
            if (this.campaign != null && !recheckPending) {
                // While a campaign is cached and no recheck is pending, every hit reuses it
                // without reading the referrer.
                log.trackMessage("knowed campaign, no recheck")
                campaign = this.campaign
            } else if (context !is Activity) {
                // A non-activity context has no referrer, so the default campaign is cached and no
                // further check runs until the next background.
                campaign = CampaignTracker.defaultCampaign
                this.campaign = campaign
                recheckPending = false
                log.trackMessage("context is not an activity")
            } else if (this.campaign == null || recheckPending) {
                //
                // on revérifie le referrer
                recheckPending = false
                //
                // check campaign
                //
                val act = context as Activity
                //
                // get referrer
                val referrer: Uri?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    // From API 22 the activity's referrer is used; older versions read the
                    // EXTRA_REFERRER Uri first, then parse EXTRA_REFERRER_NAME.
                    referrer = act.referrer
                } else {
                    val intent = act.intent
                    val referrerExtra: Uri? = intent.getParcelableExtra(Intent.EXTRA_REFERRER)
                    if (referrerExtra != null) {
                        //referrer ok
                        referrer = referrerExtra
                    } else {
                        val referrerName = intent.getStringExtra(Intent.EXTRA_REFERRER_NAME)
                        referrer = if (referrerName != null) Uri.parse(referrerName) else null
                    }
                }
                campaign = null
                if (referrer == null) {

                    if (this.campaign == null) {
                        // referrer inconnu au premier tour -> campagne par défaut
                        campaign = CampaignTracker.defaultCampaign
                        this.campaign = campaign
                        log.trackMessage("referrer null, first check")
                    } else {
                        //
                        // referrer inconnu au deuxième tour -> on garde la campagne courante
                        log.trackMessage("referrer null, campaign knowed")
                        campaign = this.campaign
                    }
                } else {
                    if ("android-app" == referrer.scheme) {
                        // implicit referrer
                        val referrerName = referrer.authority

                        // With a null campaign, block 259 is skipped and the cache stays as it
                        // was, so a null cache leads to another referrer check on the next hit.
                        if ("com.google.appcrawler" == referrerName) {
                            // no campaign for this referrer
                            campaign = null

                        } else if ("com.google.android.googlequicksearchbox" == referrerName) {
                            // Google app
                            campaign = String.format("?%s=%s&%s=%s", "utm_medium", "organic", "utm_source", "google_app")
                        } else if (act.packageName == referrerName) {
                            campaign = CampaignTracker.defaultCampaign
                        } else {
                            // For example, authority com.example.reader gives
                            // "?utm_medium=referral&utm_source=com.example.reader".
                            campaign = String.format("?%s=%s&%s=%s", "utm_medium", "referral", "utm_source", referrerName)
                        }
                    } else {
                        // explicit referrer
                        val scheme = referrer.scheme
                        // Any scheme other than "http" or "https" (case-insensitive) takes this
                        // branch, so those referrers are read from their query parameters rather
                        // than their host.
                        if (scheme == null || !(scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true))) {
                            // used when the referrer carries no utm_source / utm_medium
                            val ifNotFound: () -> String? = fb@{
                                // al_applink_data holds JSON. When it has an extras object, the
                                // source becomes "facebook" and the medium comes from extras
                                // utm_medium, or is "fb_ad" when fb_ad_id is present, or "unknow".
                                // Without extras, the referrer's own query values are kept.
                                // Invalid JSON or a missing parameter returns null.
                                val fbAdId = referrer.getQueryParameter("al_applink_data")
                                if (!TextUtils.isEmpty(fbAdId)) {
                                    try {
                                        var source: String? = referrer.getQueryParameter("utm_source")
                                        var medium: String? = referrer.getQueryParameter("utm_medium")
                                        val jo = JSONObject(fbAdId)
                                        val extra = jo.optJSONObject("extras")
                                        if (extra != null) {
                                            source = "facebook"
                                            if (extra.has("utm_medium")) {
                                                medium = extra.getString("utm_medium")
                                            } else if (extra.has("fb_ad_id")) {
                                                medium = "fb_ad"
                                            } else {
                                                medium = "unknow"
                                            }
                                        }
                                        return@fb String.format("?%s=%s&%s=%s", "utm_medium", medium, "utm_source", source)
                                    } catch (e: JSONException) {
                                    }

                                }
                                null
                            }
                            val source: String? = referrer.getQueryParameter("utm_source")
                            val medium: String? = referrer.getQueryParameter("utm_medium")
                            val campaignName = referrer.getQueryParameter("utm_campaign")
                            if (!TextUtils.isEmpty(source) && !TextUtils.isEmpty(medium)) {
                                campaign = String.format("?%s=%s&%s=%s", "utm_medium", medium, "utm_source", source)
                                if (!campaignName.isNullOrEmpty()) campaign += "&utm_campaign=" + campaignName
                            } else {
                                campaign = ifNotFound.invoke()
                            }
                        } else {
                            val host = referrer.host
                            if (host != null) {
                                if (host.startsWith("www.google.")) {
                                    campaign = String.format("?%s=%s&%s=%s", "utm_medium", "organic", "utm_source", "google")
                                } else {
                                    campaign = String.format("?%s=%s&%s=%s", "utm_medium", "referral", "utm_source", host)
                                }
                            }
                        }
                    }

                    // A campaign found here is attached to the hit only when nothing was cached
                    // before.
                    if (campaign != null) {
                        if (this.campaign == null) {
                            log.trackMessage("referrer not null, first check referrer (referrer:$referrer")

                            this.campaign = campaign
                        } else {
                            // campagne déjà connue : seule la campagne courante est mise à jour, rien n'est envoyé

                            val source = referrer.getQueryParameter("utm_source")
                            // The check looks at the referrer's own query. A plain https referrer,
                            // or an android-app one without both utm values, therefore keeps the
                            // cached campaign even though a campaign was derived from its host.
                            val medium = referrer.getQueryParameter("utm_medium")

                            if (source.isNullOrEmpty() || medium.isNullOrEmpty()) {
                                log.trackMessage("referrer not null, current campaign keeped referrer:$referrer")
                                campaign = null
                            } else if (this.campaign != campaign) {
                                this.campaign = campaign
                                log.trackMessage("referrer not null, current campaign overrided")
                                campaign = null
                            } else {
                                log.trackMessage("referrer not null, current campaign keeped (because is same)")
                                campaign = null
                            }
                        }
                    }
                }

            } else {
                campaign = null
            }

            if (campaign != null && !TextUtils.isEmpty(campaign)) {
                var campaignQueryString: String? = campaign
                // The leading "?" is dropped: "?utm_medium=organic&utm_source=google" splits into
                // an empty part and the query, and parts[1] is kept.
                if (campaignQueryString!!.contains("?")) {
                    val parts =
                        campaignQueryString.split("[\\?]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (parts.size > 1) campaignQueryString = parts[1]
                }

                var utmString: String? = null
                try {
                    // décodé s'il est encodé, sinon il doit contenir au moins un "="
                    val decoded = if (campaignQueryString!!.contains("%3D")) {
                        URLDecoder.decode(campaignQueryString, "UTF-8")
                    } else if (campaignQueryString.contains("=")) {
                        campaignQueryString
                    } else {
                        null
                    }
                    if (decoded != null) {
                        // Only the listed keys are kept, in the list's order, and empty values are
                        // dropped; a repeated key keeps its last value. For example,
                        // "utm_medium=organic&utm_source=google" becomes
                        // "utm_source=google&utm_medium=organic".
                        val params = campaignParams(decoded)
                        val keys = arrayOf("dclid", "utm_source", "gclid", "aclid", "utm_campaign", "utm_medium", "utm_term", "utm_content", "utm_id", "anid", "gmob_t")
                        val sb = StringBuilder()
                        for (ki in keys.indices) {
                            if (!TextUtils.isEmpty(params[keys[ki]])) {
                                if (sb.isNotEmpty()) {
                                    sb.append("&")
                                }
                                sb.append(keys[ki])
                                sb.append("=")
                                sb.append(params[keys[ki]])
                            }
                        }
                        utmString = sb.toString()
                    }
                } catch (e: UnsupportedEncodingException) {
                    // encodage non supporté : pas de paramètres de campagne
                }

                // utmString is null or empty when decoding failed or no listed key had a value,
                // and then no campaign field is set.
                if (!TextUtils.isEmpty(utmString)) {
                    // Keys absent from the campaign give null values here, and are left out of the hit.
                    val params = campaignParams(utmString!!)

                    // Each utm parameter goes to its hit field: content to &cc, medium to &cm,
                    // name to &cn, source to &cs, term to &ck and id to &ci; the click ids keep
                    // their own names.
                    logLoader.setPresent("&cc", params["utm_content"])
                    logLoader.setPresent("&cm", params["utm_medium"])
                    logLoader.setPresent("&cn", params["utm_campaign"])
                    logLoader.setPresent("&cs", params["utm_source"])
                    logLoader.setPresent("&ck", params["utm_term"])
                    logLoader.setPresent("&ci", params["utm_id"])
                    logLoader.setPresent("&anid", params["anid"])
                    logLoader.setPresent("&gclid", params["gclid"])
                    logLoader.setPresent("&dclid", params["dclid"])
                    logLoader.setPresent("&aclid", params["aclid"])
                    logLoader.setPresent("&gmob_t", params["gmob_t"])
                }
            }
        }
    }

    /** The parameters of a campaign's query string, their values decoded; a parameter without a value is left out. */
    private fun campaignParams(query: String): HashMap<String, String> = HashMap(query.split("&")
        .map { it.substringBefore("=") to Uri.decode(it.substringAfter("=", "")) }
        .filter { it.second.isNotEmpty() }.toMap())

    /** Sets the hit's field [name] to [value], when the campaign has one. */
    private fun HitBuilders.HitBuilder<*>.setPresent(name: String, value: String?) {
        // Values from campaignParams are never empty, so a null check is enough to skip absent
        // keys.
        if (value != null) set(name, value)
    }
}
