// A stand-in for the Criteo publisher SDK's settings holder (com.criteo.publisher), not the real
// SDK.
package com.criteo.publisher

import android.app.Application

class DependencyProvider private constructor() {
    var application: Application? = null
    var criteoPublisherId: String? = null

    /** Both settings are required before an instance is made. */
    fun checkRequired() {
        requireNotNull(application) { "Application reference is required" }
        require(!criteoPublisherId.isNullOrEmpty()) { "Criteo Publisher Id is required" }
    }

    companion object {
        private val instance = DependencyProvider()

        @JvmStatic
        fun getInstance(): DependencyProvider = instance
    }
}
