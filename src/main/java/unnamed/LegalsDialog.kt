package unnamed

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.prismaconnect.android.api.pojo.LegalUserInfo
import com.telsanex.gala.fr.R

/**
 * Asks the user to accept the terms still pending in [legalUserInfo]: each pending document has a
 * link (opened through [consentListener]), then Accept or Refuse is reported to [listener]. A
 * mandatory acceptance cannot be dismissed without an answer.
 */
class LegalsDialog(
    context: Context,
    mandatoryAccept: Boolean,
    private val consentListener: LegalConsentListener,
    legalUserInfo: LegalUserInfo?,
    private val listener: Listener?
) : LayoutDialog(context, R.layout.pmc_dialog_legals) {

    interface Listener {
        fun onAccepted(legalUserInfo: LegalUserInfo)
        fun onRefused(legalUserInfo: LegalUserInfo)
    }

    private val info = legalUserInfo ?: LegalUserInfo()

    private val dialog = AlertDialog.Builder(context)
        .setTitle(R.string.pmc_legals_title)
        .setView(contentView)
        .setCancelable(!mandatoryAccept)
        .setPositiveButton(R.string.pmc_accept) { _, _ -> listener?.onAccepted(info) }
        .setNegativeButton(R.string.pmc_refuse) { _, _ -> listener?.onRefused(info) }
        .create()

    init {
        link(R.id.legalsCgu, info.cgu != null, R.string.pmc_prisma_cgu_url)
        link(R.id.legalsCdd, info.cdd != null, R.string.pmc_prisma_cdd_url)
    }

    private fun link(id: Int, pending: Boolean, urlResId: Int) {
        val button = contentView.findViewById<View>(id)!!
        button.visibility = if (pending) View.VISIBLE else View.GONE
        button.setOnClickListener { consentListener.saveConsent(it.context, it.context.getString(urlResId)) }
    }

    override fun getDialog(): AlertDialog = dialog
}
