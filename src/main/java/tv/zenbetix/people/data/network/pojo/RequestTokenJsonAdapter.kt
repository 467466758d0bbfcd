/*
 * Converts RequestToken to and from a JSON object with "access_token", "token_type" and
 * "expires_in". All three are required: each read rejects a JSON null, and the constructor call
 * rejects any absent key, so an object is returned only when all three are present. None has a
 * default, so no mask or reflection is needed.
 */
package tv.zenbetix.people.data.network.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Automatically generated adapter for [RequestToken].
 */
internal class RequestTokenJsonAdapter(moshi: Moshi) : JsonAdapter<RequestToken>() {

    private val options: JsonReader.Options = JsonReader.Options.of("access_token", "token_type", "expires_in")
    /**
     * One String adapter serves both token and type.
     */
    private val tokenAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet<Annotation>(), "token"
    )
    private val expiresAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet<Annotation>(), "expires"
    )

    override fun fromJson(reader: JsonReader): RequestToken {
        reader.beginObject()
        var token: String? = null
        var type: String? = null
        // Stored as a nullable Int so a missing key is distinguishable from an expires_in of 0.
        var expires: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    token = tokenAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "token", "access_token", reader
                    )
                }
                1 -> {
                    type = tokenAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "type", "token_type", reader
                    )
                }
                2 -> {
                    expires = expiresAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "expires", "expires_in", reader
                    )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unrecognised keys are skipped with their values, so extra fields in the
                    // response do not fail parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in argument order, so when several keys are missing, only "access_token" is
        // reported first.
        return RequestToken(
            token ?: throw Util.missingProperty("token", "access_token", reader),
            type ?: throw Util.missingProperty("type", "token_type", reader),
            expires ?: throw Util.missingProperty("expires", "expires_in", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RequestToken?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes the three keys in the same order and under the same names that fromJson reads.
        writer.beginObject()
        writer.name("access_token")
        tokenAdapter.toJson(writer, value.token)
        writer.name("token_type")
        tokenAdapter.toJson(writer, value.type)
        writer.name("expires_in")
        expiresAdapter.toJson(writer, value.expires)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("RequestToken").append(')')
    }

}
