package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ConsentListener(private val controller: Continuation<Boolean>) :
    ConsentManager.ConsentListener {
  override fun onConsentResult(consent: ConsentState?) {
      // The consent content is checked, but the listener always resumes with false.
      if (consent != null && consent.purposes.isEmpty()) {
          // The result of this expression is discarded, so the vendor check has no effect.
          consent.vendors.isEmpty()
      }
      // Resuming a continuation twice throws, so only one consent change may reach this listener.
      controller.resume(false)
  }
}
