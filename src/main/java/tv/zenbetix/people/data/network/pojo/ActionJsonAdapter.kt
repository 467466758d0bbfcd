package tv.zenbetix.people.data.network.pojo

import unnamed.fha
import unnamed.kha
import unnamed.oha
import unnamed.rha
import unnamed.vha

class ActionJsonAdapter(moshi: rha) : fha<Action>() {
    private val options: kha.a = kha.a.a("bookmark")
    private val bookmarkAdapter: fha<Bookmark> = moshi.d(Bookmark::class.java, emptySet(), "bookmark")

    override fun a(reader: kha): Action {
        var bookmark: Bookmark? = null
        reader.b()
        while (reader.g()) {
            // Names not listed in options take the -1 branch. Their value is consumed so the loop
            // moves on to the next name.
            when (reader.v(options)) {
                -1 -> {
                    reader.B()
                    reader.C()
                }
                0 -> {
                    // An explicit JSON null fails here, straight away.
                    bookmark = bookmarkAdapter.a(reader) ?: throw vha.n("bookmark", "bookmark", reader)
                }
            }

        }
        reader.e()
        // This fails here only when the key never appeared.
        return Action(
            bookmark = bookmark ?: throw vha.g("bookmark", "bookmark", reader)
        )
    }

    override fun c(writer: oha, value: Action?) {
        // A null Action cannot be written directly.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.b()
        writer.h("bookmark")
        bookmarkAdapter.c(writer, value.bookmark)
        writer.f()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Action)"
}
