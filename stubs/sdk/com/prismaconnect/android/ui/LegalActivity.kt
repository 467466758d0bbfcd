// A stand-in for the Prisma Connect SDK's legal screen (com.prismaconnect.android.ui), not the real
// SDK: it lists the documents given in the "legal" extra (LegalUserInfo) and returns RESULT_OK with
// them when the user accepts, RESULT_CANCELED when the user refuses.
package com.prismaconnect.android.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.prismaconnect.android.api.pojo.LegalUserInfo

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
                    setResult(RESULT_OK, Intent().putExtra("legal", legal))
                    finish()
                }
            })
            addView(Button(context).apply {
                text = "Refuse"
                setOnClickListener {
                    setResult(RESULT_CANCELED)
                    finish()
                }
            })
        })
    }
}
