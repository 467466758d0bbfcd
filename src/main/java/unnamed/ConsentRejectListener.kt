package unnamed

import tv.zenbetix.adsmanager.cmp.ConsentActivity

/** The user refused: the consent screen has an answer (a refusal) to return. */
class ConsentRejectListener(private val activity: ConsentActivity) : ConsentManager.ActionListener {
    override fun onAction() {
        activity.consentHandled = true
    }
}
