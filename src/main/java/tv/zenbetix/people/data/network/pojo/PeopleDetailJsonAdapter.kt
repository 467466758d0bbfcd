package tv.zenbetix.people.data.network.pojo

import java.lang.reflect.Constructor
import java.time.LocalDate
import unnamed.bs8
import unnamed.fha
import unnamed.kha
import unnamed.oha
import unnamed.rha
import unnamed.vha

/**
 * Automatically generated adapter for [PeopleDetail].
 */
internal class PeopleDetailJsonAdapter(moshi: rha) : fha<PeopleDetail>() {

    /**
     * The order fixes the index returned for each name in the loop below. Index 9 reads
     * "relations", the same key the writer emits, so a written object reads back.
     */
    private val options: kha.a = kha.a.a(
        "jobs", "country", "resource", "firstname", "lastname",
        "fullname", "borned", "died", "picture", "relations",
        "biography"
    )
    /**
     * One adapter serves every String? property: jobs, country, firstname, lastname, fullname and
     * biography. bornedAdapter likewise serves both borned and died.
     */
    private val jobsAdapter: fha<String?> = moshi.d(
        String::class.java, emptySet<Annotation>(), "jobs"
    )
    private val resourceAdapter: fha<Resource> = moshi.d(
        Resource::class.java, emptySet<Annotation>(), "resource"
    )
    private val bornedAdapter: fha<LocalDate?> = moshi.d(
        LocalDate::class.java, emptySet<Annotation>(), "borned"
    )
    private val pictureAdapter: fha<Cover?> = moshi.d(
        Cover::class.java, emptySet<Annotation>(), "picture"
    )
    private val relationsAdapter: fha<List<Relationship>?> = moshi.d(
        bs8.S(List::class.java, Relationship::class.java),
        emptySet<Annotation>(), "relationships"
    )

    @Volatile
    private var constructorRef: Constructor<PeopleDetail>? = null

    override fun a(reader: kha): PeopleDetail {
        reader.b()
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
        // Keys may come in any order, and a repeated key keeps its last value. Reading a property
        // clears the mask bit at that property's constructor position, even when the value is
        // null, so an explicit null replaces the default. Bit 2 (resource) is never cleared
        // because resource has no default. With only jobs and fullname present, -1 and -0x2 and
        // -0x21 gives -34.
        while (reader.g()) {
            when (reader.v(options)) {
                0 -> {
                    jobs = jobsAdapter.a(reader)
                    mask = mask and -0x2
                }
                1 -> {
                    country = jobsAdapter.a(reader)
                    mask = mask and -0x3
                }
                2 -> {
                    // An explicit null for "resource" throws here. An absent "resource" throws
                    // after the loop instead.
                    resource = resourceAdapter.a(reader) ?: throw vha.n(
                        "resource", "resource", reader
                    )
                }
                3 -> {
                    firstname = jobsAdapter.a(reader)
                    mask = mask and -0x9
                }
                4 -> {
                    lastname = jobsAdapter.a(reader)
                    mask = mask and -0x11
                }
                5 -> {
                    fullname = jobsAdapter.a(reader)
                    mask = mask and -0x21
                }
                6 -> {
                    borned = bornedAdapter.a(reader)
                    mask = mask and -0x41
                }
                7 -> {
                    died = bornedAdapter.a(reader)
                    mask = mask and -0x81
                }
                8 -> {
                    picture = pictureAdapter.a(reader)
                    mask = mask and -0x101
                }
                9 -> {
                    relationships = relationsAdapter.a(reader)
                    mask = mask and -0x201
                }
                10 -> {
                    biography = jobsAdapter.a(reader)
                    mask = mask and -0x401
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.B()
                    reader.C()
                }
            }
        }
        reader.e()
        val localConstructorRef = this@PeopleDetailJsonAdapter.constructorRef
        val constructor = if (localConstructorRef == null) {
            // The last two parameter types take the mask and a trailing argument passed as null.
            // Their positions must match the argument order given to newInstance below.
            val newConstructor: Constructor<PeopleDetail> = PeopleDetail::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, Resource::class.java, String::class.java,
                String::class.java, String::class.java, LocalDate::class.java, LocalDate::class.java,
                Cover::class.java, List::class.java, String::class.java, Int::class.javaPrimitiveType,
                vha.c
            )
            this@PeopleDetailJsonAdapter.constructorRef = newConstructor
            newConstructor
        } else {
            localConstructorRef
        }
        return constructor.newInstance(
            jobs,
            country,
            resource ?: throw vha.g("resource", "resource", reader),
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

    /**
     * Only non-null values are accepted; a null throws before anything is written.
     */
    override fun c(writer: oha, value: PeopleDetail?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.h("jobs")
        jobsAdapter.c(writer, value.jobs)
        writer.h("country")
        jobsAdapter.c(writer, value.country)
        writer.h("resource")
        resourceAdapter.c(writer, value.resource)
        writer.h("firstname")
        jobsAdapter.c(writer, value.firstname)
        writer.h("lastname")
        jobsAdapter.c(writer, value.lastname)
        writer.h("fullname")
        jobsAdapter.c(writer, value.fullname)
        writer.h("borned")
        bornedAdapter.c(writer, value.borned)
        writer.h("died")
        bornedAdapter.c(writer, value.died)
        writer.h("picture")
        pictureAdapter.c(writer, value.picture)
        writer.h("relations")
        relationsAdapter.c(writer, value.relationships)
        writer.h("biography")
        jobsAdapter.c(writer, value.biography)
        writer.f()
    }

    /**
     * 50 is only the starting capacity; the built string is 34 characters.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("PeopleDetail").append(')')
    }

}
