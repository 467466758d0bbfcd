// A stand-in for the Prisma Connect SDK's Facebook device login screen
// (com.prismaconnect.android.ui.social), not the real SDK: it asks the device login service for a
// code, shows it, and polls the login state; once the user has approved, it returns RESULT_OK with
// the Facebook access token in the tokenUserSignUp extra, through the SDK's own response handler
// that the app carries (unnamed.FacebookLoginResponseHandler).
package com.prismaconnect.android.ui.social

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.prismaconnect.android.AccountService
import com.prismaconnect.android.api.pojo.reponse.FacebookLoginStatusResponse
import unnamed.FacebookLoginResponseHandler
import java.io.IOException

class FacebookCodeTvActivity : Activity() {

    private lateinit var codeView: TextView
    private var poller: LoginStatusPoller? = null

    /** The client token sent with each device-login call. */
    private val clientToken get() = "$packageName|device"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        codeView = TextView(this)
        setContentView(codeView)
        Thread {
            try {
                val answer = AccountService.facebook("device/login", mapOf("access_token" to clientToken, "scope" to "public_profile,email"))
                runOnUiThread {
                    codeView.text = "${answer.optString("verification_uri")}\n${answer.optString("user_code")}"
                    poller = LoginStatusPoller(answer.getString("code"), answer.optLong("interval", 5) * 1000).also { it.schedule() }
                }
            } catch (e: IOException) {
                runOnUiThread { codeView.text = e.message }
            }
        }.start()
    }

    override fun onDestroy() {
        poller?.stop()
        super.onDestroy()
    }

    /** Asks for the login state of one device code every intervalMillis until a token comes. */
    inner class LoginStatusPoller(private val code: String, private val intervalMillis: Long) {
        private val handler = Handler(Looper.getMainLooper())
        private val poll = Runnable { Thread { check() }.start() }

        val activity: Activity get() = this@FacebookCodeTvActivity

        fun schedule() {
            handler.postDelayed(poll, intervalMillis)
        }

        fun stop() {
            handler.removeCallbacks(poll)
        }

        private fun check() {
            val status = try {
                val answer = AccountService.facebook("device/login_status", mapOf("access_token" to clientToken, "code" to code))
                FacebookLoginStatusResponse(answer.optString("access_token").takeIf { it.isNotEmpty() }, answer.optLong("expires_in"))
            } catch (e: IOException) {
                null
            }
            runOnUiThread {
                // The SDK's response handler returns a token (tokenUserSignUp) and closes the screen.
                FacebookLoginResponseHandler<Unit>(this).accept(status)
                if (!isFinishing) {
                    schedule()
                }
            }
        }
    }
}
