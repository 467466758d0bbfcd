package unnamed

import tv.zenbetix.adsmanager.cmp.ConsentActivity

/** The user accepted: the consent screen has an answer to return. */
class ConsentAcceptListener(private val activity: ConsentActivity) : ConsentManager.ActionListener {
    override fun onAction() {
        activity.consentHandled = true
    }
}
