package unnamed

/**
 * The entry a [ComposerTarget] exposes.
 */
interface ComposerEntry
