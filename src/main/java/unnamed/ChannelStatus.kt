/*
 * Lists four channel states, from enabled through globally disabled.
 */
package unnamed

enum class ChannelStatus {
    ENABLED,
    CHANNEL_NOT_EXIST,
    CHANNEL_DISABLED,
    GLOBAL_DISABLED
}
