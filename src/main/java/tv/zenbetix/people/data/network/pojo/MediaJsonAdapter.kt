/*
 * Converts Media to and from a JSON object with the keys videos and images, handing each list to a
 * Moshi adapter for its element type. Reading records in a bit mask which keys appeared. It then
 * builds the result through Media's default-argument constructor, looked up once by reflection and
 * cached, so only absent keys get the empty-list defaults. Writing names both keys every time.
 */
package tv.zenbetix.people.data.network.pojo

import java.lang.reflect.Constructor
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MediaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Media>() {
    /**
     * selectName returns the index of a matched name in this table, so the order here must match
     * the branches in fromJson.
     */
    private val options =
        JsonReader.Options.of(
            "videos",
            "images",
        )
    private val videosAdapter =
        moshi.adapter<List<Video>?>(
            Types.newParameterizedType(
                List::class.java,
                Video::class.java,
            ),
            emptySet(),
            "videos",
        )
    private val imageResourcesAdapter =
        moshi.adapter<List<Cover>?>(
            Types.newParameterizedType(
                List::class.java,
                Cover::class.java,
            ),
            emptySet(),
            "imageResources",
        )

    @Volatile
    private var constructorRef: Constructor<Media>? = null

    override fun toString() = "GeneratedJsonAdapter(Media)"

    override fun fromJson(reader: JsonReader): Media {
        var videos: List<Video>? = null
        var imageResources: List<Cover>? = null
        // All bits start set: bit 0 stands for videos and bit 1 for images, and a bit is cleared
        // once its key is read. With only videos present, the mask ends as 0xfffffffe, so images
        // still takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    videos = videosAdapter.fromJson(reader)
                    // A key present with an explicit JSON null still clears its bit, so that
                    // property becomes null rather than an empty list.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    imageResources = imageResourcesAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The synthetic constructor applies the defaults for properties absent from the JSON (mask bits still set)
        val localConstructor: Constructor<Media> =
            constructorRef ?: Media::class.java.getDeclaredConstructor(
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        return localConstructor.newInstance(
            videos,
            imageResources,
            mask0,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: Media?,
    ) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("videos")
        videosAdapter.toJson(writer, value.videos)

        writer.name("images")
        imageResourcesAdapter.toJson(writer, value.imageResources)

        writer.endObject()
    }
}
