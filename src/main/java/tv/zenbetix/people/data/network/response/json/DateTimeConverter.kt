package tv.zenbetix.people.data.network.response.json

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

/**
 * Moshi adapter for the API's dates: date-times are ISO-8601 with offset ([formatter], which also formats
 * date query values), days (birth and death dates) are ISO-8601 dates.
 */
object DateTimeConverter {
    @JvmField
    val formatter: DateTimeFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME

    @FromJson
    fun fromJson(value: String): OffsetDateTime = OffsetDateTime.parse(value, formatter)

    @ToJson
    fun toJson(value: OffsetDateTime): String = formatter.format(value)

    @FromJson
    fun dayFromJson(value: String): LocalDate = LocalDate.parse(value)

    @ToJson
    fun dayToJson(value: LocalDate): String = value.toString()
}
