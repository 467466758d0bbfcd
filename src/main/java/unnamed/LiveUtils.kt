package unnamed

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.CharacterStyle
import tv.zenbetix.people.data.network.pojo.Live
import com.telsanex.gala.fr.R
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

    /** The countdown is shown: the event asks for one and its window has opened. */
    fun isScheduled(live: Live): Boolean = live.status_countdown && now() >= countdownStart(live)

    /**
     * Writes into [builder] the text before the start (status_before) in [labelStyle], then the
     * time left, e.g. "2j 03h 15min", in [valueStyle].
     */
    fun buildCountDown(live: Live, context: Context, builder: SpannableStringBuilder,
                       labelStyle: CharacterStyle, valueStyle: CharacterStyle): CharSequence {
        val left = maxOf(0L, remainingTime(live)) / 60_000L
        val label = live.status_before ?: context.getString(R.string.live_countdown_label)
        builder.append(label).setSpan(labelStyle, 0, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val start = builder.append(' ').length
        builder.append(context.getString(R.string.live_countdown_value, left / 1440, left / 60 % 24, left % 60))
        builder.setSpan(valueStyle, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }
}
