package unnamed

import kotlinx.coroutines.Job

/**
 * Marker interface that adds no members to Job.
 */
public interface CoroutineJobHolder : Job
