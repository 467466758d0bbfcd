/*
 * Shares one formatter for weekday, day, month name and year, then 24-hour time.
 */
package unnamed

import java.time.format.DateTimeFormatter

object DateFormats {
    @JvmStatic
    val dateFormatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern("EEEE d MMMM yyyy 'à' HH:mm")
}
