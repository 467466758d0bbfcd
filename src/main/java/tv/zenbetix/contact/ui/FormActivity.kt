/*
 * Collects an author email and a message for the subject chosen in the list screen, validates them
 * and posts them together with a JSON block of app, device and network details. onCreate registers
 * the activity in GlobalState.fragmentRef and shows GlobalState.subject, and the send menu item
 * runs both the validation and the request. The outcome comes back through MessageListener:
 * onMessage reports a failure and allows another try, while onComplete returns RESULT_OK and
 * closes.
 */
package tv.zenbetix.contact.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.ConnectivityManager.TYPE_MOBILE
import android.net.ConnectivityManager.TYPE_WIFI
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT
import android.telephony.TelephonyManager.NETWORK_TYPE_CDMA
import android.telephony.TelephonyManager.NETWORK_TYPE_EDGE
import android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B
import android.telephony.TelephonyManager.NETWORK_TYPE_GPRS
import android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP
import android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA
import android.telephony.TelephonyManager.NETWORK_TYPE_IDEN
import android.telephony.TelephonyManager.NETWORK_TYPE_LTE
import android.telephony.TelephonyManager.NETWORK_TYPE_UMTS
import android.util.Patterns
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.telsanex.gala.fr.R
import java.lang.ref.WeakReference
import unnamed.DeviceHelper
import unnamed.GlobalState
import unnamed.MessageListener
import unnamed.SendFormCallback
import unnamed.ServiceHolder

class FormActivity : AppCompatActivity(), MessageListener {

    /**
     * Guards against sending twice. It is set after a request is enqueued and cleared only by
     * onMessage, so further taps while a request is pending send nothing.
     */
    private var submitting = false

    /**
     * Declared as a member extension, so it can only be used inside this activity. Flag 0 asks for
     * no special hiding behaviour.
     */
    fun View.hideKeyboard() {
        val inputMethodManager =
            this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(this.windowToken, 0)
    }

    override fun onMessage(message: String) {
        submitting = false
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * submitting needs no reset here because the activity finishes, and the RESULT_OK lets
     * ContactActivity close as well.
     */
    override fun onComplete() {
        Toast.makeText(this, "Message envoy\u00e9", Toast.LENGTH_SHORT).show()
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_form)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        GlobalState.fragmentRef?.clear()
        GlobalState.fragmentRef = WeakReference(this)

        findViewById<TextView>(R.id.subject).text = GlobalState.subject

        // Runs only on first creation, so after a restore the author text the user typed is kept
        // rather than overwritten.
        if (savedInstanceState == null) {
            // When GlobalState.locale is non-null, it prefills the author field and focus moves to
            // the content field.
            GlobalState.locale?.also {
                findViewById<EditText>(R.id.author).setText(it)
                findViewById<EditText>(R.id.content).requestFocus()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.contact_form, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        GlobalState.fragmentRef?.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.action_send -> {
                val subjectView = findViewById<TextView>(R.id.subject)
                val authorView = findViewById<EditText>(R.id.author)
                val contentView = findViewById<EditText>(R.id.content)

                // Checks run in order and stop at the first failure, so one tap marks only one
                // field. For example, a blank author together with blank content flags only the
                // author.
                if (subjectView.text.isNullOrBlank()) {
                    subjectView.error = getString(R.string.error_contact_subject)
                } else if (authorView.text.isNullOrBlank()) {
                    authorView.error = getString(R.string.error_contact_author)
                } else if (!Patterns.EMAIL_ADDRESS.matcher(authorView.text.toString()).matches()) {
                    authorView.error = getString(R.string.error_contact_author_invalid)
                } else if (contentView.text.isNullOrBlank()) {
                    contentView.error = getString(R.string.error_contact_content)
                } else {
                    authorView.hideKeyboard()
                    contentView.hideKeyboard()

                    // Shown before the submitting check, so it also appears on repeat taps while a
                    // send is pending.
                    findViewById<FrameLayout>(R.id.frame_progress).visibility = View.VISIBLE

                    if (!submitting) {
                        val subject = subjectView.text.toString()
                        val authorText = authorView.text.toString()
                        val contentText = contentView.text.toString()

                        // Device and app details sent along with the message
                        val infos = HashMap<String, String>()
                        packageManager.getPackageInfo(packageName, 0).also {
                            infos["app_package"] = it.packageName
                            infos["app_name"] = it.versionName
                            infos["app_version"] = it.versionCode.toString()
                        }
                        // DeviceHelper makes the call, and any device it does not class as a
                        // smartphone is reported as Tablet.
                        infos["device_type"] = if (DeviceHelper.isSmartphone(this)) "Phone" else "Tablet"
                        infos["device_name"] = ""
                        infos["device_system"] = "Android"
                        infos["device_version"] = Build.VERSION.SDK_INT.toString()
                        infos["device_model"] = "${Build.MODEL} (${Build.MANUFACTURER})"

                        val connectivityManager =
                            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        // Mapping examples: no active network or a disconnected one gives "-",
                        // Wi-Fi gives "WIFI", mobile LTE gives "4G", mobile HSPA gives "3G", and
                        // any other type or unlisted subtype gives "?".
                        infos["network_technology"] = connectivityManager.activeNetworkInfo?.let {
                            if (it.isConnected) {
                                when (it.type) {
                                    TYPE_WIFI -> "WIFI"
                                    TYPE_MOBILE -> when (it.subtype) {
                                        NETWORK_TYPE_1xRTT, NETWORK_TYPE_CDMA, NETWORK_TYPE_EDGE, NETWORK_TYPE_GPRS, NETWORK_TYPE_IDEN -> "2G"
                                        NETWORK_TYPE_EVDO_A, NETWORK_TYPE_EVDO_B, NETWORK_TYPE_HSDPA, NETWORK_TYPE_EHRPD, NETWORK_TYPE_HSPAP, NETWORK_TYPE_EVDO_0, NETWORK_TYPE_HSPA, NETWORK_TYPE_HSUPA, NETWORK_TYPE_UMTS -> "3G"
                                        NETWORK_TYPE_LTE -> "4G"
                                        else -> "?"
                                    }
                                    else -> "?"
                                }
                            } else {
                                "-"
                            }
                        } ?: "-"

                        val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        // This is the operator name as the system reports it, and it can be empty.
                        infos["network_provider"] = telephonyManager.networkOperatorName

                        // Added after the computed entries, so any key it shares with them
                        // replaces the computed value.
                        GlobalState.extraHeaders?.also { infos += it }

                        // Serialized to one JSON object string, which sendForm sends as the
                        // X-PrismaSupport-Infos header rather than as a form field.
                        val serializedInfos = Gson().toJsonTree(infos).toString()

                        // Fails fast when the rest service has not been set up
                        GlobalState.restService
                        val appId = GlobalState.appId
                        val callback = SendFormCallback()
                        // The fields go out exactly as typed, without trimming, because validation
                        // only rejected text that was entirely blank.
                        ServiceHolder.service.sendForm(
                            appId,
                            serializedInfos,
                            subject,
                            authorText,
                            contentText
                        )
                            .enqueue(callback)
                    }

                    // Set on every tap that passes validation, even when nothing new was sent;
                    // only onMessage clears it.
                    submitting = true
                }
                // The send item is reported as handled whether or not validation passed.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
