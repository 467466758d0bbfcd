// A stand-in for the Criteo publisher SDK's initialization error (com.criteo.publisher), not the
// real SDK.
package com.criteo.publisher

class CriteoInitException(message: String, cause: Throwable?) : Exception(message, cause)
