/*
 * Zero-argument function returning a sender id config built from one fixed string.
 */
package unnamed

import kotlin.jvm.internal.Lambda

object FixedIdFactory:Lambda<SenderIdConfig>(0), Function0<SenderIdConfig> {

    override fun invoke(): SenderIdConfig {
        return SenderIdConfig("YOUR_SENDER_ID")
    }
}
