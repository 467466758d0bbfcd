package tv.zenbetix.people.data.network.pojo

import unnamed.fha
import unnamed.kha
import unnamed.oha
import unnamed.rha
import unnamed.vha

/**
 * Automatically generated adapter for [RequestToken].
 */
internal class RequestTokenJsonAdapter(moshi: rha) : fha<RequestToken>() {

    private val options: kha.a = kha.a.a("access_token", "token_type", "expires_in")
    /**
     * Serves both token and type.
     */
    private val tokenAdapter: fha<String> = moshi.d(
        String::class.java, emptySet<Annotation>(), "token"
    )
    private val expiresAdapter: fha<Int> = moshi.d(
        Int::class.java, emptySet<Annotation>(), "expires"
    )

    override fun a(reader: kha): RequestToken {
        reader.b()
        var token: String? = null
        var type: String? = null
        var expires: Int? = null
        while (reader.g()) {
            when (reader.v(options)) {
                0 -> {
                    token = tokenAdapter.a(reader) ?: throw vha.n(
                        "token", "access_token", reader
                    )
                }
                1 -> {
                    type = tokenAdapter.a(reader) ?: throw vha.n(
                        "type", "token_type", reader
                    )
                }
                2 -> {
                    // expires is a non-null Int, so a JSON null throws rather than leaving it
                    // unset.
                    expires = expiresAdapter.a(reader) ?: throw vha.n(
                        "expires", "expires_in", reader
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
        // All three keys are required, and any key still missing after the loop throws, naming the
        // property and then the JSON key. Because there are no defaults, the constructor is called
        // directly without a mask.
        return RequestToken(
            token ?: throw vha.g("token", "access_token", reader),
            type ?: throw vha.g("type", "token_type", reader),
            expires ?: throw vha.g("expires", "expires_in", reader)
        )
    }

    /**
     * Only non-null values are written; a null throws first.
     */
    override fun c(writer: oha, value: RequestToken?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.h("access_token")
        tokenAdapter.c(writer, value.token)
        writer.h("token_type")
        tokenAdapter.c(writer, value.type)
        writer.h("expires_in")
        expiresAdapter.c(writer, value.expires)
        writer.f()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("RequestToken").append(')')
    }

}
