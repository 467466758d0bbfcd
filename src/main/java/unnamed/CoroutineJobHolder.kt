package unnamed

/**
 * Marker interface that adds no members to jbb.
 */
public interface CoroutineJobHolder : jbb
