/*
 * Converts People, the short person form held by each Relationship, to and from a six-key JSON
 * object. Reading matches keys by index, stores the values and a bitmask of which optional keys
 * were present, then calls Kotlin's default-argument constructor. That constructor is looked up
 * reflectively once and cached. Writing emits all six keys in the same order, and only "resource"
 * is required.
 */
package tv.zenbetix.people.data.network.pojo

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Automatically generated adapter for [People].
 */
internal class PeopleJsonAdapter(moshi: Moshi) : JsonAdapter<People>() {

    /**
     * Index i maps to constructor parameter i and to mask bit i. Because "resource" sits at index
     * 1, firstname clears bit 2 (-0x5) rather than bit 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "jobs", "resource", "firstname", "lastname", "fullname",
        "picture"
    )
    private val jobsAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet<Annotation>(), "jobs"
    )
    private val resourceAdapter: JsonAdapter<Resource> = moshi.adapter(
        Resource::class.java, emptySet<Annotation>(), "resource"
    )
    private val pictureAdapter: JsonAdapter<Cover?> = moshi.adapter(
        Cover::class.java, emptySet<Annotation>(), "picture"
    )

    @Volatile
    private var constructorRef: Constructor<People>? = null

    override fun fromJson(reader: JsonReader): People {
        reader.beginObject()
        // Each cleared bit marks a parameter that was present in the JSON.
        var mask = -1
        var jobs: String? = null
        var resource: Resource? = null
        var firstname: String? = null
        var lastname: String? = null
        var fullname: String? = null
        var picture: Cover? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    jobs = jobsAdapter.fromJson(reader)
                    mask = mask and -0x2
                }
                1 -> {
                    // A JSON null fails immediately. Absence is only detected when the constructor
                    // is called.
                    resource = resourceAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "resource", "resource", reader
                    )
                }
                2 -> {
                    firstname = jobsAdapter.fromJson(reader)
                    mask = mask and -0x5
                }
                3 -> {
                    lastname = jobsAdapter.fromJson(reader)
                    mask = mask and -0x9
                }
                4 -> {
                    fullname = jobsAdapter.fromJson(reader)
                    mask = mask and -0x11
                }
                5 -> {
                    picture = pictureAdapter.fromJson(reader)
                    mask = mask and -0x21
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skips the unknown value, whatever its nesting, so reading resumes at the
                    // next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructorRef = this@PeopleJsonAdapter.constructorRef
        val constructor = if (localConstructorRef == null) {
            // The signature is the six property types, then the Int mask and the marker. It has to
            // change together with People's parameters and the newInstance arguments.
            val newConstructor: Constructor<People> = People::class.java.getDeclaredConstructor(
                String::class.java, Resource::class.java, String::class.java, String::class.java,
                String::class.java, Cover::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this@PeopleJsonAdapter.constructorRef = newConstructor
            newConstructor
        } else {
            localConstructorRef
        }
        return constructor.newInstance(
            jobs,
            resource ?: throw Util.missingProperty("resource", "resource", reader),
            firstname,
            lastname,
            fullname,
            picture,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: People?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // A repeated key in the input keeps only its last value, but the output always carries
        // each key exactly once.
        writer.beginObject()
        writer.name("jobs")
        jobsAdapter.toJson(writer, value.jobs)
        writer.name("resource")
        resourceAdapter.toJson(writer, value.resource)
        writer.name("firstname")
        jobsAdapter.toJson(writer, value.firstname)
        writer.name("lastname")
        jobsAdapter.toJson(writer, value.lastname)
        writer.name("fullname")
        jobsAdapter.toJson(writer, value.fullname)
        writer.name("picture")
        pictureAdapter.toJson(writer, value.picture)
        writer.endObject()
    }

    /**
     * The result is "GeneratedJsonAdapter(People)"; 37 is only a capacity hint.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("People").append(')')
    }

}
