/*
 * Mutable event record mapped through Firebase Realtime Database. Raw date strings and the link
 * are stored, while the derived timestamps and the parsed Uri are computed on read and excluded
 * from that mapping.
 */
package tv.zenbetix.people.data.network.pojo

import android.net.Uri
import android.text.TextUtils
import androidx.annotation.Keep
import com.google.firebase.database.Exclude
import unnamed.Dto
import unnamed.EventDateParser

@Dto
@Keep
class Live {
    var event_begin: String? = null

    var event_end: String? = null

    // Parsed lazily from event_begin, cached while non-zero
    @field:Exclude
    var eventBegin: Long = 0
        get() {
            // Zero also means not parsed yet, so a date that parses to 0 is parsed again on every
            // read.
            if (field == 0L) {
                field = EventDateParser.parseDate(event_begin)
            }
            return field
        }

    // Parsed lazily from event_end, cached while non-zero
    @field:Exclude
    var eventEnd: Long = 0
        get() {
            if (field == 0L) {
                field = EventDateParser.parseDate(event_end)
            }
            return field
        }
    var link: String? = null

    val linkUri: Uri?
        get() {
            // A null or empty link gives null with nothing cached, and once parsed the Uri stays
            // even if link later changes.
            if (mLinkUri == null && !TextUtils.isEmpty(link)) {
                mLinkUri = Uri.parse(link)
            }
            return mLinkUri
        }
    var text: String? = null
    var status_live: String? = null
    var status_before: String? = null
    var picture: String? = null
    var status_countdown = false
    var enable = false
    var visible_before = 0f
    var visible_after = 0f
    @field:Exclude
    var mLinkUri: Uri? = null
}
