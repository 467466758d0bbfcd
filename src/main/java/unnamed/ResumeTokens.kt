/*
 * Holds one shared Symbol named RESUME_TOKEN for use as a marker.
 */
package unnamed

object ResumeTokens {

    @JvmField
    val RESUME_TOKEN_MARKER = Symbol("RESUME_TOKEN")
}
