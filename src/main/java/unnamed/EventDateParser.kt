/*
 * Turns event timestamps written in Paris local time into epoch milliseconds, or 0 when the input
 * is empty or can't be parsed.
 */
package unnamed

import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Event date parser helper object
 */
object EventDateParser {
    private val EVENT_DATE_FORMAT: SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.FRANCE).apply {
            // The pattern carries no zone, so every string is read as Paris time, daylight-saving
            // offset included.
            timeZone = TimeZone.getTimeZone("Europe/Paris")
        }

    fun parseDate(date: String?): Long {
        return try {
            if (!TextUtils.isEmpty(date)) {
                EVENT_DATE_FORMAT.parse(date).time
            } else 0L
        } catch (e: Exception) {
            // Parse failures are logged and mapped to 0, the same value as empty input.
            AdLogger.logger.e(e, "Live.parseDates")
            0L
        }
    }
}
