package tv.zenbetix.people.data.network.pojo

import java.lang.reflect.Constructor
import unnamed.fha
import unnamed.kha
import unnamed.oha
import unnamed.rha
import unnamed.vha

/**
 * Automatically generated adapter for [People].
 */
internal class PeopleJsonAdapter(moshi: rha) : fha<People>() {

    /**
     * The order fixes the index returned for each name in the loop below.
     */
    private val options: kha.a = kha.a.a(
        "jobs", "resource", "firstname", "lastname", "fullname",
        "picture"
    )
    /**
     * This adapter serves jobs, firstname, lastname and fullname alike.
     */
    private val jobsAdapter: fha<String?> = moshi.d(
        String::class.java, emptySet<Annotation>(), "jobs"
    )
    private val resourceAdapter: fha<Resource> = moshi.d(
        Resource::class.java, emptySet<Annotation>(), "resource"
    )
    private val pictureAdapter: fha<Cover?> = moshi.d(
        Cover::class.java, emptySet<Annotation>(), "picture"
    )

    @Volatile
    private var constructorRef: Constructor<People>? = null

    override fun a(reader: kha): People {
        reader.b()
        // Each cleared bit marks a parameter that was present in the JSON.
        var mask = -1
        var jobs: String? = null
        var resource: Resource? = null
        var firstname: String? = null
        var lastname: String? = null
        var fullname: String? = null
        var picture: Cover? = null
        // Bit n is cleared when the property at constructor position n is read, even when its
        // value is null. Bit 1 (resource) has no default and stays set. With only firstname and
        // picture present, -1 and -0x5 and -0x21 gives -37.
        while (reader.g()) {
            when (reader.v(options)) {
                0 -> {
                    jobs = jobsAdapter.a(reader)
                    mask = mask and -0x2
                }
                1 -> {
                    // An explicit null throws here; a missing "resource" throws after the loop.
                    resource = resourceAdapter.a(reader) ?: throw vha.n(
                        "resource", "resource", reader
                    )
                }
                2 -> {
                    firstname = jobsAdapter.a(reader)
                    mask = mask and -0x5
                }
                3 -> {
                    lastname = jobsAdapter.a(reader)
                    mask = mask and -0x9
                }
                4 -> {
                    fullname = jobsAdapter.a(reader)
                    mask = mask and -0x11
                }
                5 -> {
                    picture = pictureAdapter.a(reader)
                    mask = mask and -0x21
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.B()
                    reader.C()
                }
            }
        }
        reader.e()
        val localConstructorRef = this@PeopleJsonAdapter.constructorRef
        val constructor = if (localConstructorRef == null) {
            // The trailing Int takes the mask and the last argument is passed as null. The order
            // must match newInstance below.
            val newConstructor: Constructor<People> = People::class.java.getDeclaredConstructor(
                String::class.java, Resource::class.java, String::class.java, String::class.java,
                String::class.java, Cover::class.java, Int::class.javaPrimitiveType,
                vha.c
            )
            this@PeopleJsonAdapter.constructorRef = newConstructor
            newConstructor
        } else {
            localConstructorRef
        }
        return constructor.newInstance(
            jobs,
            resource ?: throw vha.g("resource", "resource", reader),
            firstname,
            lastname,
            fullname,
            picture,
            mask,
            null
        )
    }

    /**
     * A null value throws before any output is written.
     */
    override fun c(writer: oha, value: People?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.h("jobs")
        jobsAdapter.c(writer, value.jobs)
        writer.h("resource")
        resourceAdapter.c(writer, value.resource)
        writer.h("firstname")
        jobsAdapter.c(writer, value.firstname)
        writer.h("lastname")
        jobsAdapter.c(writer, value.lastname)
        writer.h("fullname")
        jobsAdapter.c(writer, value.fullname)
        writer.h("picture")
        pictureAdapter.c(writer, value.picture)
        writer.f()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("People").append(')')
    }

}
