/*
 * Turns a consent answer into an AATKit runtime configuration that always marks consent as
 * required and sets a simple non-IAB consent, obtained when consent is true and withheld
 * otherwise.
 */
package unnamed

import com.intentsoftware.addapptr.AATKit
import com.intentsoftware.addapptr.AATKitRuntimeConfiguration
import com.intentsoftware.addapptr.NonIABConsent
import com.intentsoftware.addapptr.SimpleConsent

class AdConsentUpdater(val owner: AddapptrProvider):
	BooleanPairCallback {
	override fun onResult(consent: Boolean, show: Boolean) {
		val runtimeConfiguration = AATKitRuntimeConfiguration()
		runtimeConfiguration.setConsentRequired(true)
		if (consent) {
			runtimeConfiguration.setConsent(
				SimpleConsent(
					NonIABConsent.OBTAINED
				)
			)
		}
		else {
			runtimeConfiguration.setConsent(
				SimpleConsent(
					NonIABConsent.WITHHELD
				)
			)
		}
		// The new configuration takes effect through AATKit.reconfigure.
		AATKit.reconfigure(runtimeConfiguration)
	}
}
