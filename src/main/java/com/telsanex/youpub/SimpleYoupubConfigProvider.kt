/*
 * Supplies default AdSetup behaviour for subclasses: the placement lookup logs an error and
 * returns null, and initialization does nothing, so a subclass overrides only what it needs.
 */
package com.telsanex.youpub

import android.content.Context
import android.util.Log

import unnamed.AdSetup

/**
 * This is a base implementation of [unnamed.AdSetup] interface.
 */
abstract class SimpleYoupubConfigProvider : AdSetup {

    override fun getPlacementName(context: Context): String? {
        Log.e(
            "YouPub",
            "you must implement getCastAppIdProvider in your YoupubConfigProvider"
        )
        return null
    }

    override fun initialize(context: Context) {
    }
}
