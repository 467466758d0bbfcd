package unnamed

import android.app.Activity

/**
 * The consent campaign to show (account, property, privacy manager) and who hears the answer.
 */
class GdprConsentLibBuilder(val accountId: Int, val property: String, val propertyId: Int, val pmId: String, val activity: Activity) {
    var isStagingCampaign = false
    var onAccept: ConsentManager.ActionListener? = null
    var onReject: ConsentManager.ActionListener? = null
    var onResult: ConsentManager.ConsentListener? = null
    var onError: ConsentManager.ErrorListener? = null
}
