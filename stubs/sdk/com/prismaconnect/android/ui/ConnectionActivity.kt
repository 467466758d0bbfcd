// A stand-in for the Prisma Connect SDK's sign-in screen (com.prismaconnect.android.ui), not the real
// SDK: an e-mail and a password (checked by the SDK's field rules the app carries, unnamed.AppUtils),
// signed in through the SDK's view model (unnamed.PMCViewModel.loginWithEmail) or, with FAST_CONNECT,
// signed up (the e-mail's availability checked, then the account created through
// unnamed.PmcGraphQlApi); or signed in with Facebook (the device login screen's token) or Google (a
// stand-in Google sign-in: the id token of the Google account typed as e-mail). Once the session is
// stored, it returns RESULT_OK with the session token (PMC_TOKEN), the user's web id (USER_WEB_ID),
// the login kind (AUTH_TYPE) and the legal documents still to accept (legal).
package com.prismaconnect.android.ui

import androidx.appcompat.app.AppCompatActivity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputLayout
import com.prismaconnect.android.api.LoginType
import com.prismaconnect.android.api.pojo.LegalUserInfo
import com.prismaconnect.android.api.pojo.reponse.GraphQLRequest
import com.prismaconnect.android.api.pojo.reponse.GraphResponse
import com.prismaconnect.android.api.pojo.reponse.LoginResponse
import com.prismaconnect.android.api.pojo.reponse.SignUpToken
import com.prismaconnect.android.model.SignupService
import com.prismaconnect.android.ui.social.FacebookCodeTvActivity
import com.telsanex.gala.fr.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.LoginResult
import unnamed.PMCViewModel
import unnamed.ProfileState
import unnamed.ViewState
import unnamed.isEmailValid
import unnamed.isPasswordValid
import unnamed.loginFacebookCoroutine
import unnamed.loginWithGoogle
import unnamed.saveSignUp
import unnamed.withEmail
import unnamed.withSignUpService
import java.io.IOException

class ConnectionActivity : AppCompatActivity() {

    private val model by lazy { PMCViewModel(application) }
    private val service get() = intent.getSerializableExtra("SIGNUP_SERVICE") as? SignupService ?: SignupService(null, null, null, null, null)
    private lateinit var email: EditText
    private lateinit var password: EditText
    private lateinit var message: TextView
    private var legal: LegalUserInfo? = null
    private var waiting = false

    /** A login answered: with a token the session is being stored, else its error is shown. */
    private val loginObserver = Observer<ViewState<*>> { state ->
        val result = state.result as? LoginResult ?: return@Observer
        if (state.loading) return@Observer
        @Suppress("UNCHECKED_CAST")
        val answer = (result as? LoginResult.Success)?.value as? GraphResponse<LoginResponse?>
        answered(answer?.data?.getSignUpToken(), answer?.errors?.firstOrNull()?.message ?: (result as? LoginResult.Error)?.error?.message)
    }

    /** The session stored: the screen answers. */
    private val sessionObserver = Observer<ProfileState?> { state ->
        if (waiting && state?.connected == true && model.authManager.isLoggedIn) {
            waiting = false
            setResult(RESULT_OK, Intent()
                .putExtra("PMC_TOKEN", model.authManager.authToken)
                .putExtra("USER_WEB_ID", model.authManager.phoneNumber)
                .putExtra("AUTH_TYPE", model.authManager.loginType.name)
                .putExtra("legal", legal))
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val createAccount = intent.getBooleanExtra("FAST_CONNECT", false)
        email = EditText(this).apply { id = R.id.email; hint = "E-mail"; inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS }
        password = EditText(this).apply {
            id = R.id.password
            hint = "Password"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        val emailLayout = TextInputLayout(this).apply { addView(email) }
        val passwordLayout = TextInputLayout(this).apply { addView(password) }
        message = TextView(this)
        val submit = Button(this).apply {
            text = if (createAccount) "Create account" else "Sign in"
            setOnClickListener {
                if (email.isEmailValid(emailLayout) && password.isPasswordValid(passwordLayout)) {
                    if (createAccount) signUp() else model.loginWithEmail(email.text.toString(), password.text.toString(), service)
                }
            }
        }
        val facebook = Button(this).apply {
            text = "Facebook"
            setOnClickListener { this@ConnectionActivity.startActivityForResult(Intent(context, FacebookCodeTvActivity::class.java), REQUEST_FACEBOOK) }
        }
        val google = Button(this).apply {
            text = "Google"
            setOnClickListener { model.scope.launch { model.loginWithGoogle("google-id-" + email.text.toString().ifBlank { packageName }, service) } }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            listOf(emailLayout, passwordLayout, submit, message, facebook, google).forEach { addView(it) }
        })
        model.loginState.observeForever(loginObserver)
        model.profileState.observeForever(sessionObserver)
    }

    override fun onDestroy() {
        model.loginState.removeObserver(loginObserver)
        model.profileState.removeObserver(sessionObserver)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val token = data?.getStringExtra("tokenUserSignUp")
        if (requestCode == REQUEST_FACEBOOK && resultCode == RESULT_OK && token != null) {
            model.scope.launch { model.loginFacebookCoroutine(token, service) }
        }
    }

    /** A new account: the e-mail must be free; the account service then answers with a session. */
    private fun signUp() {
        val address = email.text.toString()
        model.scope.launch {
            val api = model.apiService.api
            val answer = withContext(Dispatchers.IO) {
                try {
                    val free = api.checkEmailAvailability(GraphQLRequest.Builder(
                        "query checkEmailAvailability(\$email: String!) { checkEmailAvailability(email: \$email) { available } }",
                        "checkEmailAvailability").withEmail(address).build())?.execute()?.body()?.data?.checkEmailAvailability?.available
                    if (free != true) return@withContext null to "This email is already used"
                    val created = api.createAccount(GraphQLRequest.Builder(
                        "mutation createAccount(\$email: String!, \$password: String!, \$signupService: String) { " +
                            "createAccount(email: \$email, password: \$password, signupService: \$signupService) " +
                            "{ jwt, _user { id, isSignup }, _legal { cgu { tag, version }, cdd { tag, version } } } }",
                        "createAccount").withEmail(address).putVariable("password", password.text.toString())
                        .withSignUpService(service).build())?.execute()?.body()
                    created?.data?.createAccount to created?.errors?.firstOrNull()?.message
                } catch (e: IOException) {
                    null to e.message
                }
            }
            answered(answer.first, answer.second)
            answer.first?.let { saveSignUp(it, model, LoginType.Email) }
        }
    }

    private fun answered(signUp: SignUpToken?, error: String?) {
        if (signUp?.jwt != null) {
            legal = signUp.legal
            waiting = true
            sessionObserver.onChanged(model.profileState.value)
        } else {
            message.text = error ?: "The account service did not answer"
        }
    }

    companion object {
        private const val REQUEST_FACEBOOK = 1
    }
}
