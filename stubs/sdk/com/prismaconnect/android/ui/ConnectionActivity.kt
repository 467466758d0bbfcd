// A stand-in for the Prisma Connect SDK's sign-in screen (com.prismaconnect.android.ui), not the real
// SDK: an e-mail and a password, signed in (or, with FAST_CONNECT, signed up) at the account
// service. On success it returns RESULT_OK with the session token (PMC_TOKEN), the user's web id
// (USER_WEB_ID), the login kind (AUTH_TYPE) and the legal documents still to accept (legal).
package com.prismaconnect.android.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.prismaconnect.android.AccountService
import com.prismaconnect.android.api.LoginType
import com.prismaconnect.android.api.pojo.LegalDocument
import com.prismaconnect.android.api.pojo.LegalUserInfo
import org.json.JSONObject
import java.io.IOException

class ConnectionActivity : Activity() {

    private lateinit var email: EditText
    private lateinit var password: EditText
    private lateinit var message: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val createAccount = intent.getBooleanExtra("FAST_CONNECT", false)
        email = EditText(this).apply { hint = "E-mail"; inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS }
        password = EditText(this).apply {
            hint = "Password"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        message = TextView(this)
        val submit = Button(this).apply {
            text = if (createAccount) "Create account" else "Sign in"
            setOnClickListener { connect(createAccount) }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            listOf(email, password, submit, message).forEach { addView(it) }
        })
    }

    private fun connect(createAccount: Boolean) {
        val operation = if (createAccount) "createAccount" else "login"
        val variables = mapOf(
            "email" to email.text.toString(),
            "password" to password.text.toString(),
            "signupService" to intent.getSerializableExtra("SIGNUP_SERVICE")?.toString()
        )
        val query = "mutation $operation(\$email: String!, \$password: String!, \$signupService: String) { " +
            "$operation(email: \$email, password: \$password, signupService: \$signupService) " +
            "{ jwt, _user { id, isSignup }, _legal { cgu { tag, version }, cdd { tag, version } } } }"
        Thread {
            val result = try {
                Result.success(AccountService.graphql(query, operation, variables, operation))
            } catch (e: IOException) {
                Result.failure(e)
            }
            runOnUiThread {
                result.onSuccess { answer ->
                    val legal = answer.optJSONObject("_legal")
                    setResult(RESULT_OK, Intent()
                        .putExtra("PMC_TOKEN", answer.getString("jwt"))
                        .putExtra("USER_WEB_ID", answer.optJSONObject("_user")?.optString("id"))
                        .putExtra("AUTH_TYPE", LoginType.Email.name)
                        .putExtra("legal", LegalUserInfo(document(legal, "cgu"), document(legal, "cdd"))))
                    finish()
                }.onFailure { message.text = it.message }
            }
        }.start()
    }

    private fun document(legal: JSONObject?, name: String): LegalDocument? =
        legal?.optJSONObject(name)?.let { LegalDocument(it.getString("tag"), it.getLong("version")) }
}
