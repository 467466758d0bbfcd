/*
 * Converts Video to and from JSON for Moshi: fromJson maps each recognised key by its index in
 * options to a child adapter, clears that property's bit in a mask, and finally calls Video's
 * synthetic default-arguments constructor so keys never seen keep their Kotlin defaults. The
 * constructor is looked up reflectively once and cached in constructorRef; toJson writes all eight
 * keys in declaration order.
 */
package tv.zenbetix.people.data.network.pojo

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VideoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Video>() {
    /**
     * Index in this list equals the when branch and the mask bit; keep all three aligned when
     * adding a key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "picture", "embed",
        "contentUrl", "embedUrl", "duration", "providerId", "provider")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(),
        "title")
    private val coverAdapter: JsonAdapter<Cover?> = moshi.adapter(Cover::class.java, setOf(),
        "picture")
    /**
     * Non-null Int adapter, so duration rejects JSON null instead of defaulting.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, setOf(),
        "duration")

    @Volatile
    private var constructorRef: Constructor<Video>? = null

    override fun fromJson(reader: JsonReader): Video {
        var title: String? = null
        var picture: Cover? = null
        var htmlVideo: String? = null
        var directUrl: String? = null
        var htmlUrl: String? = null
        var duration: Int = 0
        var providerId: String? = null
        var provider: String? = null
        // Eight low bits, one per constructor parameter; a set bit tells the constructor to use
        // that parameter's default. Example: JSON with only title and duration clears bits 0 and
        // 5, giving 0xffffffde.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = stringAdapter.fromJson(reader)
                    // Clearing happens whenever the key appears, even with a null value.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    picture = coverAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    htmlVideo = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    directUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    htmlUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    // A JSON null duration throws; an absent one leaves bit 5 set and the default
                    // 0 applies.
                    duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
                        "duration", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    providerId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    provider = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<Video>? = this.constructorRef
        // Parameter list: eight properties, the Int mask, then the marker type that distinguishes
        // the synthetic constructor; it must match Video's declaration exactly or
        // getDeclaredConstructor throws NoSuchMethodException.
        val constructor: Constructor<Video> = localConstructor
            ?: Video::class.java.getDeclaredConstructor(String::class.java, Cover::class.java,
            String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
            String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        // Null is passed for the marker argument; the mask decides which of the passed values are
        // replaced by defaults.
        val resultInstance = constructor.newInstance(title, picture, htmlVideo, directUrl, htmlUrl,
            duration, providerId, provider, mask0, null)
        return resultInstance
    }

    override fun toJson(writer: JsonWriter, value_: Video?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Key names come from the @Json renames, so htmlVideo is written as embed, directUrl as
        // contentUrl and htmlUrl as embedUrl.
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("picture")
        coverAdapter.toJson(writer, value_.picture)
        writer.name("embed")
        stringAdapter.toJson(writer, value_.htmlVideo)
        writer.name("contentUrl")
        stringAdapter.toJson(writer, value_.directUrl)
        writer.name("embedUrl")
        stringAdapter.toJson(writer, value_.htmlUrl)
        writer.name("duration")
        intAdapter.toJson(writer, value_.duration)
        writer.name("providerId")
        stringAdapter.toJson(writer, value_.providerId)
        writer.name("provider")
        stringAdapter.toJson(writer, value_.provider)
        writer.endObject()
    }

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("Video").append(')')
    }
}
