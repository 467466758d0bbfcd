/*
 * The stub server's sign-in service: the account GraphQL endpoint (POST graphql, body
 * {query, operationName, variables}) and the Facebook device login (device/login,
 * device/login_status). Accounts start from stubs/data/accounts.json; accounts, sessions (one token
 * per login, sent back in x-pmc-jwt), profiles, accepted legal versions and bookmarks are kept in
 * memory. Each operation (operationName) answers under data.<first field of the query>, failures in errors[]
 * ({message, extensions{code}}). Test source only.
 */
package stub

import com.google.gson.JsonObject
import java.time.OffsetDateTime
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class AccountApi(private val server: StubServer) {
    private val data = server.data("accounts.json")
    private val legal = data.getAsJsonObject("legal")
    private val facebookUser = data.getAsJsonObject("facebook")

    val accounts: MutableList<JsonObject> = data.objects("accounts").map { it.deepCopy() }.toMutableList()
    val sessions = ConcurrentHashMap<String, JsonObject>()
    /** Each account's bookmarks (by account id), newest first. */
    val bookmarks = ConcurrentHashMap<String, MutableList<JsonObject>>()
    /** Each GraphQL operation asked, in order. */
    val operations: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()
    /** Device codes issued by device/login, and the access tokens that device/login_status gave. */
    private val deviceCodes = ConcurrentHashMap.newKeySet<String>()
    private val facebookTokens = ConcurrentHashMap.newKeySet<String>()

    fun routes(): List<Pair<Regex, (Request, MatchResult) -> Reply>> = listOf(
        Regex(".*/graphql") to { r, _ -> graphql(r) },
        Regex(".*/device/login") to { r, _ -> deviceLogin(r) },
        Regex(".*/device/login_status") to { r, _ -> deviceLoginStatus(r) },
    )

    private class GraphError(val code: String, message: String) : RuntimeException(message)

    @Synchronized
    private fun graphql(r: Request): Reply {
        if (r.method != "POST") return Reply.error(405, "POST only")
        val body = r.json()
        val query = body.str("query") ?: throw BadRequest("No query")
        // The answer goes under the query's first field ("query user { user { ... } }" -> data.user); the
        // operation is the one the body names, else that field.
        val field = Regex("\\{\\s*(\\w+)").find(query)?.groupValues?.get(1) ?: throw BadRequest("No field in the query")
        // A GraphQL server runs the operation that the query text defines; here only the operation
        // name picks the behaviour, and the query text is never run, so a query whose body
        // disagrees with its operationName still gets the named operation's answer.
        val operation = body.str("operationName") ?: field
        operations.add(operation)
        val vars = body.getAsJsonObject("variables") ?: JsonObject()
        fun v(name: String) = vars.str(name)
        val session = r.header("x-pmc-jwt")?.let { sessions[it] }
        fun account() = session ?: throw GraphError("UNAUTHENTICATED", "Not signed in")
        return try {
            val result: Any = when (operation) {
                "login" -> {
                    val account = accounts.find { it.str("email").equals(v("email"), true) && it.str("password") == v("password") }
                        ?: throw GraphError("INVALID_CREDENTIALS", "Wrong email or password")
                    signIn(account, false)
                }
                "loginFacebook" -> {
                    if (v("tokenUserSignUp") !in facebookTokens) throw GraphError("INVALID_TOKEN", "Unknown Facebook token")
                    socialSignIn("facebookId", facebookUser.str("id")!!, facebookUser)
                }
                "loginGoogle" -> {
                    val token = v("tokenUserSignUp")?.takeIf { it.isNotBlank() } ?: throw GraphError("INVALID_TOKEN", "No Google token")
                    socialSignIn("googleId", token, obj("email" to "google-${token.hashCode().toUInt()}@example.org", "firstname" to "Google", "lastname" to "Reader"))
                }
                "createAccount" -> {
                    val email = v("email")?.trim().orEmpty()
                    if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) throw GraphError("INVALID_EMAIL", "Invalid email")
                    if (accounts.any { it.str("email").equals(email, true) }) throw GraphError("EMAIL_TAKEN", "This email is already used")
                    if ((v("password")?.length ?: 0) < 6) throw GraphError("WEAK_PASSWORD", "The password needs 6 characters or more")
                    signIn(newAccount(obj("email" to email, "password" to v("password"), "firstname" to v("firstname"), "lastname" to v("lastname"))), true)
                }
                "checkEmailAvailability" -> obj("available" to accounts.none { it.str("email").equals(v("email"), true) })
                "user" -> profile(account(), r.header("x-pmc-jwt")!!)
                "legalValidate" -> {
                    val account = account()
                    val accepted = account.getAsJsonObject("legal")
                    for (doc in listOf("cgu", "cdd")) {
                        val tag = v("${doc}Tag") ?: continue
                        val current = legal.getAsJsonObject(doc)
                        if (tag != current.str("tag") || v("${doc}Version")?.toLongOrNull() != current.get("version").asLong) {
                            throw GraphError("LEGAL_OUTDATED", "$tag version ${v("${doc}Version")} is not the current one")
                        }
                        accepted.addProperty(doc, current.get("version").asInt)
                    }
                    obj("message" to "Legal documents accepted")
                }
                "updateProfile" -> {
                    val account = account()
                    listOf("firstname", "lastname", "avatar").forEach { k -> v(k)?.let { account.addProperty(k, it) } }
                    obj("message" to "Profile updated")
                }
                "logout" -> {
                    account()
                    sessions.remove(r.header("x-pmc-jwt"))
                    obj("message" to "Signed out")
                }
                "bookmarks" -> {
                    val offset = v("offset")?.toIntOrNull() ?: 0
                    val limit = v("limit")?.toIntOrNull() ?: 20
                    val list = bookmarks(account()).filter { it.str("brand") == v("brand") && it.str("bookmark_type") == v("bookmarkType") }
                    obj("bookmarks" to list.drop(offset).take(limit).map { bookmarkView(it) })
                }
                "addBookmark" -> {
                    val list = bookmarks(account())
                    val id = v("id") ?: throw GraphError("BAD_INPUT", "No content id")
                    server.content.article(id) ?: server.content.star(id) ?: throw GraphError("NOT_FOUND", "No content $id")
                    if (list.none { it.str("content_id") == id && it.str("brand") == v("brand") && it.str("bookmark_type") == v("bookmarkType") }) {
                        list.add(0, obj("brand" to v("brand"), "bookmark_type" to v("bookmarkType"), "content_id" to id, "content_path" to v("path")))
                    }
                    obj("message" to "Bookmark added")
                }
                "deleteBookmark" -> {
                    val removed = bookmarks(account()).removeIf {
                        it.str("content_id") == v("id") && it.str("brand") == v("brand") && it.str("bookmark_type") == v("bookmarkType")
                    }
                    if (!removed) throw GraphError("NOT_FOUND", "No bookmark ${v("id")}")
                    obj("message" to "Bookmark deleted")
                }
                else -> throw GraphError("UNKNOWN_OPERATION", "Unknown operation $operation")
            }
            // A GraphQL server answers every top-level field of the operation, each with only the
            // subfields the query selected; here only the first field gets an answer, and it holds
            // the whole object built above, with keys such as _user and _legal, whatever the query
            // selected.
            Reply.json(obj("data" to obj(field to result)))
        } catch (e: GraphError) {
            Reply.json(obj("data" to obj(field to null), "errors" to listOf(obj("message" to e.message, "extensions" to obj("code" to e.code)))))
        }
    }

    private fun newAccount(fields: JsonObject): JsonObject = fields.apply {
        addProperty("id", "u${accounts.size + 1}")
        addProperty("verified", false)
        addProperty("createdAt", OffsetDateTime.now().withNano(0).toString())
        add("legal", obj("cgu" to legal.getAsJsonObject("cgu").get("version").asInt, "cdd" to legal.getAsJsonObject("cdd").get("version").asInt))
    }.also { accounts.add(it) }

    private fun socialSignIn(key: String, id: String, identity: JsonObject): JsonObject {
        val existing = accounts.find { it.str(key) == id }
        val account = existing ?: newAccount(identity.deepCopy().apply { remove("id"); addProperty(key, id) })
        return signIn(account, existing == null)
    }

    /** A new session: a fresh token for this login. */
    private fun signIn(account: JsonObject, isSignup: Boolean): JsonObject {
        val token = "jwt-" + UUID.randomUUID()
        sessions[token] = account
        return obj("jwt" to token, "_user" to obj("id" to account.str("id"), "isSignup" to isSignup), "_legal" to pendingLegal(account))
    }

    /** The legal documents the account has still to accept at their current version (null when accepted). */
    private fun pendingLegal(account: JsonObject) = JsonObject().apply {
        for (doc in listOf("cgu", "cdd")) {
            val current = legal.getAsJsonObject(doc)
            val accepted = account.getAsJsonObject("legal").get(doc)?.asInt ?: 0
            add(doc, if (accepted < current.get("version").asInt) current.deepCopy() else null)
        }
    }

    private fun profile(account: JsonObject, token: String) = obj(
        "avatar" to account.str("avatar"), "createdAt" to account.str("createdAt"), "email" to account.str("email"),
        "firstname" to account.str("firstname"), "id" to account.str("id"), "lastname" to account.str("lastname"),
        "verified" to (account.get("verified")?.asBoolean ?: false),
        "_user" to obj("id" to account.str("id"), "isSignup" to false, "token" to token),
        "_legal" to pendingLegal(account))

    private fun bookmarks(account: JsonObject) = bookmarks.getOrPut(account.str("id")!!) { mutableListOf() }

    /** A bookmark as the bookmarks query reads it, its text taken from the article it names. */
    private fun bookmarkView(b: JsonObject): JsonObject {
        val a = server.content.article(b.str("content_id")!!)
        val summary = a?.let { server.content.articleSummary(it) }
        return obj("title" to a?.str("title"), "bookmark_type" to b.str("bookmark_type"), "content_id" to b.str("content_id"),
            "content_path" to b.str("content_path"), "canonical" to summary?.getAsJsonObject("resource")?.str("url"),
            "category" to summary?.getAsJsonObject("category")?.str("title"), "description" to a?.str("lead"),
            "image" to summary?.getAsJsonObject("coverImage")?.getAsJsonObject("original")?.str("url"))
    }

    // ---- Facebook device login

    private fun deviceLogin(r: Request): Reply {
        // Facebook's device login takes only an access token made of the app id and client token
        // and rejects others; this stub accepts any value that is not blank.
        if (r.one("access_token").isNullOrBlank()) return facebookError(190, "An access token is required")
        val code = UUID.randomUUID().toString().replace("-", "")
        deviceCodes.add(code)
        return Reply.json(obj("code" to code, "user_code" to code.take(6).uppercase(), "verification_uri" to server.baseUrl + "device",
            "expires_in" to 420, "interval" to 5))
    }

    /** The stand-in's user approves at once: a known code gives an access token for the stub Facebook user. */
    private fun deviceLoginStatus(r: Request): Reply {
        if (r.one("access_token").isNullOrBlank()) return facebookError(190, "An access token is required")
        val code = r.one("code")
        if (code == null || !deviceCodes.remove(code)) return facebookError(100, "No device code $code")
        val token = "fb-" + UUID.randomUUID()
        facebookTokens.add(token)
        return Reply.json(obj("access_token" to token, "expires_in" to 5183944))
    }

    private fun facebookError(code: Int, message: String) =
        Reply.json(obj("error" to obj("message" to message, "type" to "OAuthException", "code" to code)), 400)
}
