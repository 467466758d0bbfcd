/*
 * Enumerates three overflow strategies for a buffer: SUSPEND, DROP_OLDEST and DROP_LATEST.
 */
package unnamed

public enum class BufferOverflow {
    SUSPEND,

    DROP_OLDEST,

    DROP_LATEST,
}
