// A stand-in for the Prisma Connect SDK's legal screen (com.prismaconnect.android.ui), not the real
// SDK: it lists the documents given in the "legal" extra (LegalUserInfo). Accepted, they are
// validated at the account service through the SDK's view model the app carries
// (unnamed.PMCViewModel.validateLegal) and the screen returns RESULT_OK with them; refused, the
// session ends (as the app's own terms dialog does) and it returns RESULT_CANCELED.
package com.prismaconnect.android.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.prismaconnect.android.api.pojo.LegalUserInfo
import unnamed.PMCViewModel
import unnamed.PrismaConnectImpl
import unnamed.ViewState

class LegalActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val legal = intent.getSerializableExtra("legal") as? LegalUserInfo ?: LegalUserInfo()
        val documents = listOfNotNull(legal.cgu, legal.cdd).joinToString("\n") { "${it.tag} (version ${it.version})" }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = documents })
            addView(Button(context).apply {
                text = "Accept"
                setOnClickListener {
                    val model = PMCViewModel(application)
                    model.loginState.observeForever(object : Observer<ViewState<*>> {
                        override fun onChanged(value: ViewState<*>) {
                            if (value !is ViewState.Legal || value.loading) return
                            model.loginState.removeObserver(this)
                            setResult(RESULT_OK, Intent().putExtra("legal", legal))
                            finish()
                        }
                    })
                    model.validateLegal(legal)
                }
            })
            addView(Button(context).apply {
                text = "Refuse"
                setOnClickListener {
                    PrismaConnectImpl.getInstance(context).logout()
                    setResult(RESULT_CANCELED)
                    finish()
                }
            })
        })
    }
}
