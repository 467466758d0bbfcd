// A stand-in for the Batch SDK (com.batch.android), not the real SDK, which is not served here.
// It keeps the installation id, tag collections, tracked events and the push display setting in
// memory, and holds in-app messages while do-not-disturb is on.
package com.batch.android

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import java.util.EnumSet
import java.util.UUID

object Batch {

    /** An intent that carries this extra brings an in-app message. */
    const val EXTRA_MESSAGE = "com.batch.android.MESSAGE"

    /** A message carried by an intent is shown at once, or kept while do-not-disturb is on. */
    @JvmStatic
    fun onNewIntent(activity: Activity, intent: Intent?) {
        val text = intent?.getStringExtra(EXTRA_MESSAGE) ?: return
        Messaging.receive(activity, BatchMessage(text))
    }

    object User {
        private val installationId = UUID.randomUUID().toString()
        private val tagCollections = mutableMapOf<String, MutableSet<String>>()
        private val events = mutableListOf<Pair<String, String?>>()

        @JvmStatic
        fun getInstallationID(): String = installationId

        @JvmStatic
        fun trackEvent(event: String, label: String?) {
            synchronized(events) { events.add(event to label) }
        }

        @JvmStatic
        fun editor(): BatchUserDataEditor = BatchUserDataEditor(tagCollections)

        /** The events tracked so far, as (event, label), oldest first. */
        val trackedEvents: List<Pair<String, String?>>
            get() = synchronized(events) { events.toList() }

        /** The saved tags of one collection. */
        fun getTags(collection: String): Set<String> =
            synchronized(tagCollections) { tagCollections[collection]?.toSet() ?: emptySet() }
    }

    object Push {
        private var notificationsType: EnumSet<PushNotificationType> =
            EnumSet.of(PushNotificationType.ALERT, PushNotificationType.SOUND, PushNotificationType.VIBRATE, PushNotificationType.LIGHTS)

        /** Which parts of a push are shown; `NONE` alone turns the display of pushes off. */
        @JvmStatic
        fun setNotificationsType(types: EnumSet<PushNotificationType>) {
            notificationsType = EnumSet.copyOf(types)
        }

        @JvmStatic
        fun getNotificationsType(context: Context): EnumSet<PushNotificationType> = EnumSet.copyOf(notificationsType)
    }

    object Messaging {
        private var doNotDisturb = false
        private val pending = ArrayDeque<BatchMessage>()

        @JvmStatic
        fun isDoNotDisturbEnabled(): Boolean = doNotDisturb

        @JvmStatic
        fun setDoNotDisturbEnabled(enabled: Boolean) {
            doNotDisturb = enabled
        }

        @JvmStatic
        fun hasPendingMessage(): Boolean = pending.isNotEmpty()

        @JvmStatic
        fun popPendingMessage(): BatchMessage? = pending.removeFirstOrNull()

        @JvmStatic
        fun show(context: Context, message: BatchMessage) {
            AlertDialog.Builder(context).setMessage(message.text).setPositiveButton(android.R.string.ok, null).show()
        }

        internal fun receive(context: Context, message: BatchMessage) {
            if (doNotDisturb) pending.addLast(message) else show(context, message)
        }
    }
}
