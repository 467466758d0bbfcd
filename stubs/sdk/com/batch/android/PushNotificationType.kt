// A stand-in for the Batch SDK's push display types (com.batch.android), not the real SDK.
package com.batch.android

enum class PushNotificationType {
    NONE,
    SOUND,
    VIBRATE,
    LIGHTS,
    ALERT
}
