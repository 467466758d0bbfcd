package tv.zenbetix.people.data.network.pojo

import unnamed.fha
import unnamed.kha
import unnamed.oha
import unnamed.rha
import unnamed.vha

/**
 * Automatically generated adapter for [Relationship].
 */
internal class RelationshipJsonAdapter(moshi: rha) : fha<Relationship>() {

    private val options: kha.a = kha.a.a("person")
    /**
     * The property name "people" is used here, while the JSON key is "person".
     */
    private val peopleAdapter: fha<People> = moshi.d(
        People::class.java, emptySet<Annotation>(), "people"
    )

    override fun a(reader: kha): Relationship {
        reader.b()
        var people: People? = null
        while (reader.g()) {
            when (reader.v(options)) {
                0 -> {
                    // An explicit null throws here and a missing key throws after the loop. Both
                    // errors name the property and then the JSON key.
                    people = peopleAdapter.a(reader) ?: throw vha.n(
                        "people", "person", reader
                    )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.B()
                    reader.C()
                }
            }
        }
        reader.e()
        // Relationship has no defaults, so it is built directly without a mask.
        return Relationship(
            people ?: throw vha.g("people", "person", reader)
        )
    }

    override fun c(writer: oha, value: Relationship?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.h("person")
        peopleAdapter.c(writer, value.people)
        writer.f()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("Relationship").append(')')
    }

}
