package unnamed

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.CharacterStyle
import tv.zenbetix.people.data.network.pojo.Live
import java.util.Calendar

/**
 * Times of a live event: the countdown opens visible_before hours before the start, and the event
 * stays shown visible_after hours after its end.
 */
object LiveUtils {
    private const val HOUR = 3_600_000L

    /** Whether [live] links to [article]: to its URL, or to its path on any host. */
    fun isRelated(live: Live, context: Context, article: Article2): Boolean =
        live.link != null && (live.link == article.getUrl() || (article.path != null && live.linkUri?.path == article.path))

    /** A fresh calendar at the current time. */
    val calendar: Calendar
        get() = Calendar.getInstance().apply { timeInMillis = now() }

    fun now(): Long = System.currentTimeMillis()

    /** Enabled, with both dates read and the end not before the start. */
    fun isValid(live: Live): Boolean =
        live.enable && live.eventBegin > 0L && live.eventEnd >= live.eventBegin

    fun countdownStart(live: Live): Long = live.eventBegin - (live.visible_before * HOUR).toLong()

    fun displayEndTime(live: Live): Long = live.eventEnd + (live.visible_after * HOUR).toLong()

    fun remainingTime(live: Live): Long = live.eventBegin - now()

    fun currentTime(): Long = now()

    /** The event is going on now. */
    fun isLive(live: Live): Boolean = now() in live.eventBegin..live.eventEnd

    /** The event has a link to open and has not ended. */
    fun isAvailable(live: Live): Boolean = live.linkUri != null && now() <= live.eventEnd

    /** The event's text, in the given style. */
    fun buildLabel(live: Live, style: CharacterStyle): CharSequence {
        val text = live.text.orEmpty()
        return SpannableString(text).apply { setSpan(style, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }

    /** The shown state changes again until the display ends. */
    fun shouldScheduleUpdate(live: Live): Boolean = now() <= displayEndTime(live)
}
