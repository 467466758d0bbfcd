/*
 * A data controller with no host or view whose state restore checks an empty-text condition before
 * it would throw, and reads nothing from the bundle.
 */
package tv.zenbetix.people.ui.news.associated

import android.os.Bundle
import android.text.TextUtils

import tv.zenbetix.android.mvp.controller.impl.DataController

import unnamed.ComponentRoot

class AssociatedPeopleToNewsDataController protected constructor(): DataController<Any?>(null, null), ComponentRoot {
    override fun onRestoreState(bundle: Bundle?) {
        if (!TextUtils.isEmpty(null)) {
            throw NullPointerException()
        }
    }
}
