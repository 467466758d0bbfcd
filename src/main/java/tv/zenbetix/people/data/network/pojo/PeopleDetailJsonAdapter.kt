/*
 * Converts PeopleDetail to and from a JSON object with eleven keys. Each value is delegated to a
 * Moshi adapter obtained once per instance: a shared nullable String adapter for the six text
 * fields, one LocalDate adapter for both dates, and adapters for Resource, Cover and a list of
 * Relationship. Reading collects values into locals, plus a bitmask of which optional keys
 * appeared, then builds the object through Kotlin's default-argument constructor, which is found
 * by reflection on first use and cached. Writing emits the same eleven keys, and "resource" is the
 * only key whose absence or null fails.
 */
package tv.zenbetix.people.data.network.pojo

import java.lang.reflect.Constructor
import java.time.LocalDate
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Automatically generated adapter for [PeopleDetail].
 */
internal class PeopleDetailJsonAdapter(moshi: Moshi) : JsonAdapter<PeopleDetail>() {

    /**
     * Key order matters: selectName returns the index used by fromJson, and index i clears bit i
     * of the mask, which must line up with parameter i of the PeopleDetail constructor.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "jobs", "country", "resource", "firstname", "lastname",
        "fullname", "borned", "died", "picture", "relations",
        "biography"
    )
    private val jobsAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet<Annotation>(), "jobs"
    )
    private val resourceAdapter: JsonAdapter<Resource> = moshi.adapter(
        Resource::class.java, emptySet<Annotation>(), "resource"
    )
    private val bornedAdapter: JsonAdapter<LocalDate?> = moshi.adapter(
        LocalDate::class.java, emptySet<Annotation>(), "borned"
    )
    private val pictureAdapter: JsonAdapter<Cover?> = moshi.adapter(
        Cover::class.java, emptySet<Annotation>(), "picture"
    )
    /**
     * The type is built as List<Relationship>. The name "relationships" is only the property name
     * used in error reporting; the JSON key read and written is "relations".
     */
    private val relationsAdapter: JsonAdapter<List<Relationship>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Relationship::class.java),
        emptySet<Annotation>(), "relationships"
    )

    /**
     * Caches the reflective constructor lookup. It is volatile so a value stored by one thread is
     * visible to others; a race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PeopleDetail>? = null

    override fun fromJson(reader: JsonReader): PeopleDetail {
        reader.beginObject()
        // Each cleared bit marks a parameter that was present in the JSON.
        var mask = -1
        var jobs: String? = null
        var country: String? = null
        var resource: Resource? = null
        var firstname: String? = null
        var lastname: String? = null
        var fullname: String? = null
        var borned: LocalDate? = null
        var died: LocalDate? = null
        var picture: Cover? = null
        var relationships: List<Relationship>? = null
        var biography: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    jobs = jobsAdapter.fromJson(reader)
                    mask = mask and -0x2
                }
                1 -> {
                    country = jobsAdapter.fromJson(reader)
                    mask = mask and -0x3
                }
                2 -> {
                    // An explicit JSON null fails at once. No mask bit is cleared for index 2, and
                    // a missing key is caught when the constructor is called.
                    resource = resourceAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "resource", "resource", reader
                    )
                }
                3 -> {
                    firstname = jobsAdapter.fromJson(reader)
                    mask = mask and -0x9
                }
                4 -> {
                    lastname = jobsAdapter.fromJson(reader)
                    mask = mask and -0x11
                }
                5 -> {
                    fullname = jobsAdapter.fromJson(reader)
                    mask = mask and -0x21
                }
                6 -> {
                    borned = bornedAdapter.fromJson(reader)
                    mask = mask and -0x41
                }
                7 -> {
                    died = bornedAdapter.fromJson(reader)
                    mask = mask and -0x81
                }
                8 -> {
                    picture = pictureAdapter.fromJson(reader)
                    mask = mask and -0x101
                }
                9 -> {
                    relationships = relationsAdapter.fromJson(reader)
                    mask = mask and -0x201
                }
                10 -> {
                    biography = jobsAdapter.fromJson(reader)
                    mask = mask and -0x401
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consumes the whole value of an unrecognised key, nested objects included, so
                    // the reader is positioned at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructorRef = this@PeopleDetailJsonAdapter.constructorRef
        val constructor = if (localConstructorRef == null) {
            // The parameter list is the eleven property types followed by the Int mask and the
            // default-constructor marker. Any change to PeopleDetail's parameters must be mirrored
            // here and in the newInstance arguments.
            val newConstructor: Constructor<PeopleDetail> = PeopleDetail::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, Resource::class.java, String::class.java,
                String::class.java, String::class.java, LocalDate::class.java, LocalDate::class.java,
                Cover::class.java, List::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this@PeopleDetailJsonAdapter.constructorRef = newConstructor
            newConstructor
        } else {
            localConstructorRef
        }
        // The trailing null fills the marker slot.
        return constructor.newInstance(
            jobs,
            country,
            resource ?: throw Util.missingProperty("resource", "resource", reader),
            firstname,
            lastname,
            fullname,
            borned,
            died,
            picture,
            relationships,
            biography,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: PeopleDetail?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in options order, with the relationships property under "relations", so
        // the output reads back through fromJson.
        writer.beginObject()
        writer.name("jobs")
        jobsAdapter.toJson(writer, value.jobs)
        writer.name("country")
        jobsAdapter.toJson(writer, value.country)
        writer.name("resource")
        resourceAdapter.toJson(writer, value.resource)
        writer.name("firstname")
        jobsAdapter.toJson(writer, value.firstname)
        writer.name("lastname")
        jobsAdapter.toJson(writer, value.lastname)
        writer.name("fullname")
        jobsAdapter.toJson(writer, value.fullname)
        writer.name("borned")
        bornedAdapter.toJson(writer, value.borned)
        writer.name("died")
        bornedAdapter.toJson(writer, value.died)
        writer.name("picture")
        pictureAdapter.toJson(writer, value.picture)
        writer.name("relations")
        relationsAdapter.toJson(writer, value.relationships)
        writer.name("biography")
        jobsAdapter.toJson(writer, value.biography)
        writer.endObject()
    }

    /**
     * 50 is only a capacity hint; the result is "GeneratedJsonAdapter(PeopleDetail)".
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("PeopleDetail").append(')')
    }

}
