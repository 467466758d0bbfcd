/*
 * Describes a duration as an amount in a TimeUnit, plus a version.
 */
package unnamed

import java.util.concurrent.TimeUnit

interface DurationSpec {
    val amount: Int
    val unit: TimeUnit
    val version: Long
}
