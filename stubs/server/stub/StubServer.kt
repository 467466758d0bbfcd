/*
 * The stub server: one small HTTP server on a free localhost port that stands in for every server
 * the app calls (content API, menu configuration, slideshows and pictures, live-event document,
 * contact API, mediarithmics upload, account GraphQL endpoint, Facebook device login). It reads its
 * data from stubs/data and computes each answer from the request. Test source only.
 *
 * By hand:  mvn -B -ntp -q test -Dtest=StartApp -Dstart.serverOnly=true   (see README, "Stub server")
 */
package stub

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

class StubServer(val dataDir: File = defaultDataDir()) : Closeable {

    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The server's base URL, ending with a slash, e.g. http://127.0.0.1:41234/ */
    val baseUrl: String = "http://127.0.0.1:${server.address.port}/"

    val content = ContentApi(this)
    val accounts = AccountApi(this)
    val services = ServiceApi(this)

    private val routes: List<Pair<Regex, (Request, MatchResult) -> Reply>> = content.routes() + accounts.routes() + services.routes()

    fun data(name: String): JsonObject = File(dataDir, name).reader(Charsets.UTF_8).use { JsonParser.parseReader(it).asJsonObject }

    fun start(): StubServer {
        server.createContext("/") { exchange -> handle(exchange) }
        server.executor = Executors.newCachedThreadPool { Thread(it, "stub-server").apply { isDaemon = true } }
        server.start()
        return this
    }

    /**
     * Points the app at this server, for the start command and the tests (before Robolectric creates
     * the Application): the setting stub.base.url gets the base URL. The Application reads it as the
     * content API's base URL, and ShadowOkHttpClient sends every OkHttp client's requests here.
     * close() clears it.
     */
    fun pointApp(): StubServer {
        System.setProperty(SETTING, baseUrl)
        return this
    }

    override fun close() {
        if (System.getProperty(SETTING) == baseUrl) System.clearProperty(SETTING)
        server.stop(0)
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val request = Request(exchange)
            // The path decides; the host does not, so any base URL the app uses may be sent here.
            routes.firstNotNullOfOrNull { (regex, handler) -> regex.matchEntire(request.path)?.let { handler(request, it) } }
                ?: Reply.error(404, "No endpoint at ${request.path}")
        } catch (e: BadRequest) {
            Reply.error(400, e.message ?: "Bad request")
        } catch (e: Exception) {
            Reply.error(500, e.toString())
        }
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        exchange.responseBody.use { it.write(reply.body) }
    }

    companion object {
        /** The setting through which the app reaches the stub server (a system property). */
        const val SETTING = "stub.base.url"

        fun defaultDataDir() = File(System.getProperty("stubs.dir") ?: "stubs", "data")
    }
}

class BadRequest(message: String) : RuntimeException(message)

/** One request: method, path, query and form parameters (repeated keys kept), headers, body. */
class Request(exchange: HttpExchange) {
    val method: String = exchange.requestMethod
    val path: String = exchange.requestURI.rawPath
    val headers = exchange.requestHeaders
    val body: String = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
    val params: Map<String, List<String>> = parse(exchange.requestURI.rawQuery) +
        if (headers.getFirst("Content-Type")?.startsWith("application/x-www-form-urlencoded") == true) parse(body) else emptyMap()

    fun header(name: String): String? = headers.getFirst(name)
    fun all(name: String): List<String> = params[name].orEmpty().filter { it.isNotEmpty() }
    fun one(name: String): String? = params[name]?.lastOrNull()
    fun int(name: String, default: Int): Int =
        one(name)?.let { it.toIntOrNull() ?: throw BadRequest("$name is not a number: $it") } ?: default

    fun json(): JsonObject = try {
        JsonParser.parseString(body).asJsonObject
    } catch (e: Exception) {
        throw BadRequest("The body is not a JSON object")
    }

    private fun parse(query: String?): Map<String, List<String>> =
        query.orEmpty().split('&').filter { it.isNotEmpty() }.map {
            val key = it.substringBefore('=')
            decode(key) to decode(it.substringAfter('=', ""))
        }.groupBy({ it.first }, { it.second })

    companion object {
        fun decode(s: String): String = URLDecoder.decode(s, "UTF-8")
    }
}

class Reply(val status: Int, val body: ByteArray, val contentType: String) {
    companion object {
        private val gson = GsonBuilder().disableHtmlEscaping().create()
        fun json(value: JsonElement, status: Int = 200) =
            Reply(status, gson.toJson(value).toByteArray(), "application/json; charset=utf-8")

        fun error(status: Int, message: String) = json(obj("error" to obj("code" to status, "message" to message)), status)
    }
}

/** A JSON object from pairs; values are JSON elements, strings, numbers, booleans or null. */
fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply { pairs.forEach { (k, v) -> add(k, json(v)) } }

fun arr(values: Iterable<Any?>): JsonArray = JsonArray().apply { values.forEach { add(json(it)) } }

fun json(value: Any?): JsonElement = when (value) {
    null -> JsonNull.INSTANCE
    is JsonElement -> value
    is String -> com.google.gson.JsonPrimitive(value)
    is Number -> com.google.gson.JsonPrimitive(value)
    is Boolean -> com.google.gson.JsonPrimitive(value)
    is Iterable<*> -> arr(value)
    else -> throw IllegalArgumentException("not JSON: $value")
}

fun JsonObject.str(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString
fun JsonObject.strings(key: String): List<String> = getAsJsonArray(key)?.map { it.asString }.orEmpty()
fun JsonObject.objects(key: String): List<JsonObject> = getAsJsonArray(key)?.map { it.asJsonObject }.orEmpty()
