/*
 * The stub server's contact API (GET api/contact gives the form's title and subjects as
 * {label, messages}; POST api/contact/create checks the posted FormModel[...] form and keeps it) and
 * the mediarithmics upload (POST v1/datamarts/{id}/user_activities keeps each posted activity) and
 * the eStat audience ping (GET /{serial}: keeps the serial and the User-Agent) and Adjust's packages
 * (POST session, event, sdk_click, sdk_info, GET attribution: keeps each with its parameters) and
 * the ads of the AATKit and FreeWheel stand-ins (GET ads/{placement or zone}.json: the ad that
 * ads.json holds for it, its pictures as URLs on this server; 404 for no ad). Test source only.
 */
package stub

import com.google.gson.JsonObject
import java.util.concurrent.CopyOnWriteArrayList

class ServiceApi(private val server: StubServer) {
    private val contact = server.data("contact.json")
    private val ads = server.data("ads.json").getAsJsonObject("ads")

    /** The contact messages received, in order. */
    val contactForms = CopyOnWriteArrayList<JsonObject>()

    /** The user activities received, each with its datamart id. */
    val userActivities = CopyOnWriteArrayList<JsonObject>()

    /** The audience pings received (eStat auth requests): the serial asked for and the User-Agent. */
    val audiencePings = CopyOnWriteArrayList<Pair<String, String?>>()

    /** The Adjust packages received, in order: the path (session, event, ...) and the parameters. */
    val adjustPackages = CopyOnWriteArrayList<Pair<String, Map<String, String>>>()

    fun routes(): List<Pair<Regex, (Request, MatchResult) -> Reply>> = listOf(
        Regex(".*/api/contact") to { r, _ -> subjects(r) },
        Regex(".*/api/contact/create") to { r, _ -> createContact(r) },
        Regex(".*/v1/datamarts/([^/]+)/user_activities") to { r, m -> userActivity(r, m.groupValues[1]) },
        Regex(".*/ads/([^/]+)\\.json") to { _, m -> ad(Request.decode(m.groupValues[1])) },
        Regex("/(session|event|sdk_click|sdk_info|attribution)") to { r, m -> adjustPackage(r, m.groupValues[1]) },
        // Last: any other GET of one dotless path segment is an eStat auth request for that serial.
        Regex("/([^/.]+)") to { r, m -> audiencePing(r, m.groupValues[1]) },
    )

    private fun subjects(r: Request): Reply {
        if (r.header("X-Application-Id").isNullOrBlank()) return Reply.error(400, "X-Application-Id is required")
        return Reply.json(obj("label" to contact.str("label"), "messages" to contact.strings("subjects")))
    }

    private fun createContact(r: Request): Reply {
        if (r.method != "POST") return Reply.error(405, "POST only")
        val appId = r.header("X-Application-Id")
        val subject = r.one("FormModel[subject]")?.trim().orEmpty()
        val email = r.one("FormModel[email]")?.trim().orEmpty()
        val message = r.one("FormModel[message]")?.trim().orEmpty()
        val errors = JsonObject()
        if (appId.isNullOrBlank()) errors.addProperty("application", "X-Application-Id is required")
        if (subject !in contact.strings("subjects")) errors.addProperty("subject", "Unknown subject")
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) errors.addProperty("email", "Invalid email")
        if (message.isEmpty()) errors.addProperty("message", "The message is empty")
        val infos = r.header("X-PrismaSupport-Infos")?.let {
            try { com.google.gson.JsonParser.parseString(it) } catch (e: Exception) { null }
        }
        if (infos == null || !infos.isJsonObject) errors.addProperty("infos", "X-PrismaSupport-Infos must be a JSON object")
        if (errors.size() > 0) return Reply.json(obj("errors" to errors), 422)
        val form = obj("id" to contactForms.size + 1, "application" to appId, "subject" to subject, "email" to email,
            "message" to message, "infos" to infos)
        contactForms.add(form)
        return Reply.json(obj("id" to form.get("id").asInt, "message" to "Message received"), 201)
    }

    private fun audiencePing(r: Request, serial: String): Reply {
        if (r.method != "GET") return Reply.error(405, "GET only")
        audiencePings.add(serial to r.header("User-Agent"))
        return Reply.json(obj("serial" to serial, "status" to "ok"))
    }

    /** An Adjust package: kept; the SDK counts a 200 answer with a JSON object (its `message` logged) as sent. */
    private fun adjustPackage(r: Request, path: String): Reply {
        if (r.method != if (path == "attribution") "GET" else "POST") return Reply.error(405, "Wrong method")
        if (r.one("app_token").isNullOrEmpty()) return Reply.error(400, "app_token is required")
        if (path == "event" && r.one("event_token").isNullOrEmpty()) return Reply.error(400, "event_token is required")
        adjustPackages.add(path to r.params.mapValues { it.value.last() })
        return Reply.json(obj("message" to "${path.replaceFirstChar { it.uppercase() }.replace('_', ' ')} tracked"))
    }

    /** The placement's ad, with each picture name made the URL this server draws it at. */
    private fun ad(placement: String): Reply {
        val ad = ads.getAsJsonObject(placement)?.deepCopy() ?: return Reply.error(404, "No ad for $placement")
        listOf("image", "icon").forEach { key -> ad.str(key)?.let { ad.addProperty(key, server.baseUrl + "images/original/$it.png") } }
        return Reply.json(ad)
    }

    private fun userActivity(r: Request, datamartId: String): Reply {
        if (r.method != "POST") return Reply.error(405, "POST only")
        val activity = r.json()
        userActivities.add(obj("datamart_id" to datamartId, "activity" to activity))
        return Reply.json(obj("status" to "ok", "data" to obj("id" to userActivities.size.toString())))
    }
}
