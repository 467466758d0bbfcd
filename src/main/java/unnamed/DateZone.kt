package unnamed

import java.time.ZoneId

/** The zone the news dates are shown in: the French edition's. */
object DateZone {
    @JvmField
    val zoneId: ZoneId = ZoneId.of("Europe/Paris")
}
