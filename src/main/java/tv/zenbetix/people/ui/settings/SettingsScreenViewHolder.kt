/*
 * Binds a settings preference screen to its actions: during construction it looks up preferences
 * by key, attaches click and change listeners, and seeds checked states and summaries. The push,
 * video autoplay and related-video autoplay toggles report on and off events through a tracking
 * screen created at construction. The account rows hand off to a lazily built signup view, and
 * observing its signup state keeps the connection switch and the account summary current. Other
 * rows open web pages, copy the installation ID, start the consent screen or open the beta link.
 * The data controller is built from the injected data component.
 */
package tv.zenbetix.people.ui.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import com.batch.android.Batch
import com.telsanex.gala.fr.R
import tv.zenbetix.adsmanager.cmp.ConsentActivity
import tv.zenbetix.android.mvp.screen.ScreenViewHolder
import unnamed.Selection
import unnamed.AdLogger
import unnamed.DeviceHelper
import unnamed.NewsLoader
import unnamed.PeopleListView2
import unnamed.PushHelper
import unnamed.ScreenHost
import unnamed.SessionSource
import unnamed.SettingsDataComponent
import unnamed.SettingsDataController
import unnamed.SettingsPreferenceManager
import unnamed.SignupServiceDefaults
import unnamed.SignupView
import unnamed.SignupViewHost
import unnamed.TrackedScreen
import unnamed.Tracking
import unnamed.ValueObserver

/**
 * Acts as the screen holder, the list view, the tracked screen and the signup view host at once,
 * so it passes itself to the components it creates.
 */
class SettingsScreenViewHolder(preferenceManager: SettingsPreferenceManager, dataComponent: SettingsDataComponent, analyticsController: Tracking, accountController: SessionSource, view: View, bundle: Bundle?, screenHost: ScreenHost) : ScreenViewHolder<SettingsDataController>(view, bundle, screenHost), PeopleListView2, TrackedScreen, SignupViewHost {

    // region preferences
    private val accountConnectionPreference = preferenceManager.findPreference(context.getString(R.string.pref_key_account_connection)) as SwitchPreferenceCompat?
    private val autoPlayPreference = preferenceManager.findPreference(context.getString(R.string.settings_key_auto_play_associated_video)) as CheckBoxPreference?
    private val accountPreference = preferenceManager.findPreference(context.getString(R.string.pref_key_account))
    // endregion

    private val dataComponent: SettingsDataComponent = dataComponent
    override val analyticsController: Tracking = analyticsController
    /**
     * Built once per holder from the activity, and every trackEvent call below reports against
     * this same screen object.
     */
    var analyticsScreen = analyticsController.createScreenTracker(activity, "settings", "settings", "host/settings")
    /**
     * Exposes the tracking screen as this page's info, so replacing analyticsScreen also changes
     * what pageInfo returns.
     */
    override val pageInfo: NewsLoader? get() = analyticsScreen

    /**
     * Created on first access with no synchronization. The init block reads it from its account
     * listeners and its signup-state observer, so it is in practice built during construction.
     */
    val accountViewModel: SignupView by lazy(LazyThreadSafetyMode.NONE) {
        DeviceHelper.createScreenComponent(itemView, screenHost, this, null) as SignupView
    }
    // region data

    init {
        // Each change turns push on or off first and then tracks the matching on or off event.
        preferenceManager.preferenceScreen?.findPreference<Preference>("user.push_enable")?.let {
            it.setOnPreferenceChangeListener { _, value ->
                PushHelper.setPushEnabled(context, value as Boolean)
                if (value) {
                    analyticsController.trackEvent(analyticsScreen, "settings", "tap", "on-notifications")
                } else {
                    analyticsController.trackEvent(analyticsScreen, "settings", "tap", "off-notifications")
            }
            // Returning true lets the preference store the new value; false would leave the toggle
            // unchanged.
            return@setOnPreferenceChangeListener true
            }
        }
        // When connected, a tap shows progress. Otherwise it opens signup with a copy of the
        // default signup service, overriding only source, origin and campaign.
        accountPreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener { _ ->
            if (accountViewModel.isConnected() == true) {
                accountViewModel.showProgress()
            } else {
                accountViewModel.showSignupResult(SignupServiceDefaults.defaultSignupService.copy(source = "COMPTE-PMC", origin = "BOUTON-PROFIL", campaign = "NC"))
            }
            return@OnPreferenceClickListener true
        }
        accountConnectionPreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener { pref ->
            // The switch reflects the real connection state, not the tap itself
            if (pref is SwitchPreferenceCompat)
                pref.isChecked = accountViewModel.isConnected() ?: false
            // After resyncing the switch, a connected user gets the empty state. Anyone else gets
            // the same signup request as the account row.
            if (accountViewModel.isConnected() == true) {
                accountViewModel.showEmptyState()
            } else {
                accountViewModel.showSignupResult(SignupServiceDefaults.defaultSignupService.copy(source = "COMPTE-PMC", origin = "BOUTON-PROFIL", campaign = "NC"))
            }

            return@OnPreferenceClickListener true
        }

        val autoPlayVideoPreference = preferenceManager.findPreference(context.getString(R.string.pref_key_autoplay_video_enabled)) as CheckBoxPreference
        // Falls back to checked when no data controller is available yet.
        autoPlayVideoPreference.isChecked = dataController?.isAutoPlayVideoEnabled() ?: true
        autoPlayVideoPreference.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, value ->
            if (value is Boolean) {
                // Only Boolean values are tracked; any other value is still accepted by the return
                // below.
                if (value) {
                    analyticsController.trackEvent(analyticsScreen, "settings", "tap", "on-auto-video")
                } else {
                    analyticsController.trackEvent(analyticsScreen, "settings", "tap", "off-auto-video")
                }
            }
            return@OnPreferenceChangeListener true
        }
        preferenceManager.preferenceScreen?.findPreference<Preference>("chart")?.onPreferenceClickListener = Preference.OnPreferenceClickListener { _ ->
            DeviceHelper.openCustomTab(activity, "http://www.publisher.example/charte-pour-la-protection-des-donnees/")
            return@OnPreferenceClickListener true
        }

        preferenceManager.preferenceScreen?.findPreference<Preference>("cgu")?.onPreferenceClickListener = Preference.OnPreferenceClickListener { _ ->
            DeviceHelper.openCustomTab(activity, "https://www.publisher.example/cgu-groupe/")
            return@OnPreferenceClickListener true
        }

        preferenceManager.preferenceScreen?.findPreference<Preference>("customer_id")?.let {
            // The summary holds the installation ID, and the click handler copies the summary
            // rather than fetching the ID again.
            it.summary = Batch.User.getInstallationID()
            it.onPreferenceClickListener = Preference.OnPreferenceClickListener { _ ->
                val clipboard = it.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip: ClipData = ClipData.newPlainText("Batch installation id", it.summary)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(it.context, "Copié dans le presse-papier", Toast.LENGTH_LONG).show()
                return@OnPreferenceClickListener true
            }
        }

        preferenceManager.findPreference(context.getString(R.string.pref_key_user_consent))?.let {
            it.onPreferenceClickListener = Preference.OnPreferenceClickListener { _ ->
                val fragment = screenHost.fragment
                // With a hosting fragment, the consent activity is started from the fragment with
                // explicit extras. Without one, the consent helper starts itself from the
                // activity. Both paths use request code 11, so the result can be matched the same
                // way.
                if (fragment != null) {
                    val helper = DeviceHelper.createConsentHelper()
                    val context = fragment.requireContext()
                    // Missing version data becomes 0. For example, a null adVersionSource gives 0,
                    // and the check below then leaves out the custom version extra.
                    val version = helper.adVersionSource?.version ?: 0L
                    // Opens the consent screen directly on its privacy manager
                    val intent = Intent(context, ConsentActivity::class.java)
                    intent.putExtra("CONSENT_PROPERTY_ID", helper.propertyId)
                    intent.putExtra("CONSENT_PROPERTY", helper.property)
                    intent.putExtra("CONSENT_PM_ID", helper.pmId)
                    intent.putExtra("STAGING", helper.staging)
                    intent.putExtra("ACCOUNT_ID", helper.accountId)
                    intent.putExtra("CONSENT_SHOW_PM", true)
                    if (version != 0L) {
                        intent.putExtra("CONSENT_CUSTOM_VERSION", version)
                    }
                    // The market ID is passed only when it is neither null nor empty.
                    if (!TextUtils.isEmpty(helper.geolocMarketId)) {
                        intent.putExtra("GEOLOC_MARKET_ID", helper.geolocMarketId)
                    }
                    fragment.startActivityForResult(intent, 11)
                } else {
                    val activity = activity
                    val helper = DeviceHelper.createConsentHelper()
                    helper.start(activity, 11)
                }
                return@OnPreferenceClickListener true
            }
        }

        preferenceManager.preferenceScreen?.findPreference<Preference>("beta_test")?.let {
            it.onPreferenceClickListener = Preference.OnPreferenceClickListener { _ ->
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.store_beta_subscription_url))))
                return@OnPreferenceClickListener true
            }
        }

        AdLogger.info("installation id => %s", Batch.User.getInstallationID())
        // Unlike the video autoplay default above, this one falls back to unchecked when there is
        // no data controller.
        val autoPlayRelatedVideoEnabled = dataController?.isAutoPlayRelatedVideoEnabled() ?: false
        autoPlayPreference?.isChecked = autoPlayRelatedVideoEnabled
        autoPlayPreference?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, autoPlayValue ->
            if (autoPlayValue as Boolean) {
                analyticsController.trackEvent(analyticsScreen, "settings", "tap", "on-auto-related-video")
            } else {
                analyticsController.trackEvent(analyticsScreen, "settings", "tap", "off-auto-related-video")
            }
            return@OnPreferenceChangeListener true
        }

        // Each non-null selection drives two things. The switch is checked when the selection has
        // a value. The account summary shows the selected value for Selection.Some and the
        // not-connected text for anything else. Null selections leave both unchanged.
        accountViewModel.getSignupState().let {
            it.observe(lifecycleOwner, object: ValueObserver<Selection?> {
                override fun onChanged(value: Selection?) {
                    value?.let { s ->
                        accountConnectionPreference?.isChecked = s.hasValue
                        when (s) {
                            is Selection.Some -> {
                                accountPreference?.summary = s.value

                            }
                            else -> {
                                accountPreference?.summary = accountPreference?.context?.getString(R.string.not_connected)
                            }
                        }
                    }
                }
            })
        }
        // Seeds the switch from the session source after the observer is registered; later
        // signup-state updates override it.
        accountConnectionPreference?.isChecked = accountController.isActive
    }

    override fun createDataController(): SettingsDataController {
        // Builds a component bound to this holder and takes its data controller from it.
        return dataComponent.view(this).build().dataController
    }
    // endregion

    override val view: View
        get() = itemView

    /** A text for this screen is shown as its title. */
    override fun setText(text: CharSequence) {
        // The given text becomes the activity title rather than a view inside this screen.
        activity.title = text
    }

    override fun release() {
        // Marks the holder released before dispatching pending actions, so anything dispatched can
        // already see the released state.
        isReleased = true
        DeviceHelper.dispatchPendingAction(this)
    }

}
