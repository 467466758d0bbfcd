/*
 * The stub server's content API (the app's PeopleApi): articles, people, boards of stories, the menu
 * configuration, slideshows, pictures (drawn as solid-colour PNGs), article web pages and the
 * live-event document, all computed from stubs/data. JSON keys are those of the app's pojos and
 * their Moshi adapters; lists come as {data:{currentItemCount,totalItems,itemsPerPage,startIndex,items}},
 * single items as {data:{item}}. Test source only.
 */
package stub

import com.google.gson.JsonObject
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.text.Normalizer
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import javax.imageio.ImageIO

/**
 * Each data file is read once, when the object is built, into lists and maps that every handler
 * then reads from. Replies are built from them on each request, so no handler changes the stored
 * data. The lookups keyed by id or slug use associateBy: an entry without that key throws a
 * NullPointerException at construction, and with duplicate keys the last entry wins.
 */
class ContentApi(private val server: StubServer) {
    private val articles = server.data("articles.json").objects("articles")
    private val people = server.data("people.json").objects("people").associateBy { it.str("id")!! }
    private val authors = server.data("authors.json").objects("authors").associateBy { it.str("id")!! }
    private val categories = server.data("categories.json").objects("categories").associateBy { it.str("slug")!! }
    private val pictures = server.data("pictures.json").getAsJsonObject("pictures")
    private val slideshows = server.data("slideshows.json").objects("slideshows").associateBy { it.str("id")!! }
    private val boards = server.data("boards.json").objects("boards")
    private val menus = server.data("menus.json").objects("menu")
    private val live = server.data("live.json").getAsJsonObject("live")
    private val base get() = server.baseUrl

    /**
     * The patterns that start with ".*" accept any prefix before the path; the images, article
     * pages and embed patterns do not. Only article and person keys go through Request.decode. The
     * boards pattern excludes dots from the id, so "boards/abc.json" and "boards/abc" both give
     * "abc". Under api/json, the last segment before ".json" is taken as the environment of the
     * menu.
     */
    fun routes(): List<Pair<Regex, (Request, MatchResult) -> Reply>> = listOf(
        Regex(".*/articles\\.json") to { r, _ -> listArticles(r) },
        Regex(".*/articles/([^/]+)\\.json") to { r, m -> articleItem(r, Request.decode(m.groupValues[1])) },
        Regex(".*/people\\.json") to { r, _ -> listPeople(r) },
        Regex(".*/people/([^/]+)\\.json") to { r, m -> personItem(r, Request.decode(m.groupValues[1])) },
        Regex(".*/boards\\.json") to { r, _ -> listBoards(r) },
        Regex(".*/boards/([^/.]+)(\\.json)?") to { _, m -> boardItem(m.groupValues[1]) },
        Regex(".*/slideshows/([^/]+)\\.json") to { _, m -> slideshow(m.groupValues[1]) },
        Regex(".*/api/json/.+/([^/]+)\\.json") to { _, m -> menu(m.groupValues[1]) },
        Regex("/images/(.+)/([^/]+)\\.png") to { _, m -> image(m.groupValues[1], m.groupValues[2]) },
        Regex(".*/live\\.json") to { _, _ -> liveDocument() },
        Regex("/(news|video|slideshow)/([^/]+)\\.html") to { _, m -> page(m.groupValues[2]) },
        Regex("/embed/([^/]+)") to { _, m -> embed(m.groupValues[1]) },
    )

    // ---- articles

    private fun listArticles(r: Request): Reply {
        // The filters below are chained on a lazy sequence and all must pass; nothing is evaluated
        // until the sort.
        var list = articles.asSequence()
        r.one("keywords")?.takeIf { it.isNotBlank() }?.let { k -> list = list.filter { matches(articleText(it), k) } }
        // An article passes when any requested tag equals one of its tags or its category, case
        // ignored, or ends with "/" and that value. For example, the tag "people/celebrities"
        // matches the category "celebrities". Every article must have a category here, or the !!
        // throws.
        r.all("included_tags[]").takeIf { it.isNotEmpty() }?.let { tags ->
            list = list.filter { a -> tags.any { t -> (a.strings("tags") + a.str("category")!!).any { t.equals(it, true) || t.endsWith("/$it", true) } } }
        }
        // This is an exact, case-sensitive match, unlike the tag test above.
        r.one("category")?.takeIf { it.isNotBlank() }?.let { c -> list = list.filter { it.str("category") == c } }
        // Only the first person listed on the article is compared, by id unless
        // find_included_people_by is "slug". An article with no people throws from first(), and an
        // unknown person id throws from !!.
        r.all("with_first_person[]").takeIf { it.isNotEmpty() }?.let { ids ->
            val byId = r.one("find_included_people_by") != "slug"
            list = list.filter { a -> people[a.strings("people").first()]!!.let { p -> p.str(if (byId) "id" else "slug") in ids } }
        }
        r.all("excluded[]").takeIf { it.isNotEmpty() }?.let { ex -> list = list.filter { it.str("id") !in ex } }
        // Each filters[] value adds one more test. An unknown name throws BadRequest at once, even
        // before any article is looked at.
        r.all("filters[]").forEach { f ->
            val test: (JsonObject) -> Boolean = when (f) {
                "has_video" -> { a -> a.has("video") }
                "has_slideshow" -> { a -> a.has("slideshow") }
                "has_image" -> { a -> a.strings("pictures").isNotEmpty() }
                "was_headlined" -> { a -> a.has("headlinedPosition") }
                else -> throw BadRequest("Unknown filter $f")
            }
            list = list.filter(test)
        }
        // The comparison is strict, so an article published exactly at the until instant is
        // dropped.
        r.one("until")?.takeIf { it.isNotBlank() }?.let { u ->
            val until = parseDate(u)
            list = list.filter { OffsetDateTime.parse(it.str("published")).toInstant() < until }
        }
        // The defaults differ by key. By published, the newest come first unless sort_order is
        // "asc". By headlined_position, the lowest position comes first unless sort_order is
        // "desc", and articles with no headlinedPosition are left out.
        val sorted = when (r.one("sort_by") ?: "published") {
            "published" -> list.sortedBy { OffsetDateTime.parse(it.str("published")).toInstant() }.toList().let { if (r.one("sort_order") == "asc") it else it.reversed() }
            "headlined_position" -> list.filter { it.has("headlinedPosition") }.sortedBy { it.get("headlinedPosition").asInt }.toList().let { if (r.one("sort_order") == "desc") it.reversed() else it }
            else -> throw BadRequest("Unknown sort_by ${r.one("sort_by")}")
        }
        // Any fields value other than "extended_list", or none at all, gives the ArticleDetail
        // shape.
        val detail = r.one("fields") != "extended_list"
        return page(r, sorted) { if (detail) articleDetail(it) else articleSummary(it) }
    }

    private fun articleItem(r: Request, key: String): Reply {
        // With find_by "path", the key may omit the leading slash: "news/foo-12.html" and
        // "/news/foo-12.html" both match the article whose articlePath is "/news/foo-12.html".
        val a = when (r.one("find_by") ?: "id") {
            "id" -> articles.find { it.str("id") == key }
            "path" -> articles.find { articlePath(it) == key || articlePath(it) == "/$key" }
            else -> throw BadRequest("Unknown find_by ${r.one("find_by")}")
        } ?: return Reply.error(404, "No article $key")
        return Reply.json(obj("data" to obj("item" to articleDetail(a))))
    }

    /**
     * These are linear or map lookups that give null for an unknown id; story() relies on
     * article() with !!, so every id a board lists must exist.
     */
    fun article(id: String): JsonObject? = articles.find { it.str("id") == id }

    fun star(id: String): JsonObject? = people[id]

    /**
     * Kind "news", slug "foo" and id "12" give "/news/foo-12.html". The page handler below finds
     * the article again by the "-12" ending.
     */
    fun articlePath(a: JsonObject) = "/${a.str("kind")}/${a.str("slug")}-${a.str("id")}.html"

    /**
     * The text searched by keywords also holds the full names of the article's people, so a
     * person's name finds the articles that mention them.
     */
    private fun articleText(a: JsonObject) = listOf(a.str("title"), a.str("subhead"), a.str("lead"), a.str("category")).joinToString(" ") +
        " " + (a.strings("keywords") + a.strings("tags") + a.strings("people").map { fullname(people[it]!!) }).joinToString(" ")

    /** The keys of Article (fields=extended_list). */
    fun articleSummary(a: JsonObject) = obj(
        "title" to a.str("title"), "titleSeo" to a.str("titleSeo"), "resource" to articleResource(a),
        "contentTypes" to contentTypes(a), "subhead" to a.str("subhead"), "category" to category(a.str("category")!!),
        "medias" to medias(a), "slideshow" to slideshowRef(a), "coverImage" to a.strings("pictures").firstOrNull()?.let { cover(it) })

    /** The keys of ArticleDetail (fields=detail or full). */
    private fun articleDetail(a: JsonObject) = obj(
        "title" to a.str("title"), "titleSeo" to a.str("titleSeo"), "resource" to articleResource(a),
        "contentTypes" to contentTypes(a), "subhead" to a.str("subhead"), "category" to category(a.str("category")!!),
        "medias" to medias(a), "headlineImage" to a.strings("pictures").firstOrNull()?.let { cover(it) },
        "body" to a.str("body"), "lead" to a.str("lead"),
        "firstRelatedPerson" to person(people[a.strings("people").first()]!!),
        "relatedPeople" to a.strings("people").map { person(people[it]!!) },
        "slideshow" to slideshowRef(a),
        "authors" to a.strings("authors").map { authors[it]!! }.map { au ->
            obj("fullname" to au.str("fullname"), "avatar" to cover(au.str("avatar")!!),
                "resource" to obj("id" to au.str("id"), "path" to "/authors/${au.str("slug")}"))
        },
        "keywords" to a.strings("keywords"))

    /**
     * The article's kind comes first, and distinct drops a repeat. Kind "video" with pictures and
     * a video gives ["video", "image"].
     */
    private fun contentTypes(a: JsonObject) = listOfNotNull(a.str("kind"), "image".takeIf { a.strings("pictures").isNotEmpty() },
        "video".takeIf { a.has("video") }, "slideshow".takeIf { a.has("slideshow") }).distinct()

    /**
     * url drops the path's leading slash so that it joins base cleanly. href points at this
     * server's own item route.
     */
    private fun articleResource(a: JsonObject) = obj(
        "id" to a.str("id"), "published" to a.str("published"), "modified" to a.str("modified"),
        "url" to base + articlePath(a).drop(1), "href" to base + "articles/${a.str("id")}.json", "path" to articlePath(a),
        "actions" to obj("bookmark" to obj("contentId" to a.str("id"), "types" to listOf(obj("id" to 1, "name" to "article")))))

    /**
     * A category slug missing from categories.json throws here through !!.
     */
    private fun category(slug: String) = categories[slug]!!.let {
        obj("title" to it.str("title"), "resource" to obj("id" to it.str("id"), "path" to "/$slug", "url" to base + "$slug.html"))
    }

    /**
     * There is at most one video, and its picture is the article's first picture, so a video
     * article with no pictures throws from first(). Both embed and embedUrl point at the embed
     * route served below.
     */
    private fun medias(a: JsonObject) = obj(
        "videos" to listOfNotNull(a.getAsJsonObject("video")?.let { v ->
            obj("title" to v.str("title"), "picture" to cover(a.strings("pictures").first()),
                "embed" to "<iframe src=\"${base}embed/${v.str("id")}\"></iframe>",
                "embedUrl" to base + "embed/${v.str("id")}",
                "duration" to v.get("duration").asInt, "providerId" to v.str("providerId"), "provider" to v.str("provider"))
        }),
        "images" to a.strings("pictures").map { cover(it) })

    /**
     * This gives null when the article has no slideshow. url and href are the same slideshow
     * route, and published is the article's own.
     */
    private fun slideshowRef(a: JsonObject) = a.str("slideshow")?.let { id ->
        val url = base + "slideshows/$id.json"
        obj("resource" to obj("id" to id, "published" to a.str("published"), "url" to url, "href" to url, "path" to "/slideshows/$id"))
    }

    // ---- people

    private fun listPeople(r: Request): Reply {
        var list = people.values.asSequence()
        // Keywords are matched against the full name, the slug and the jobs.
        r.one("keywords")?.takeIf { it.isNotBlank() }?.let { k ->
            list = list.filter { matches(fullname(it) + " " + it.str("slug") + " " + it.str("jobs"), k) }
        }
        r.all("included[]").takeIf { it.isNotEmpty() }?.let { ids ->
            val key = if (r.one("find_included_people_by") == "slug") "slug" else "id"
            list = list.filter { it.str(key) in ids }
        }
        // Exclusion uses its own switch, find_excluded_by, not find_included_people_by.
        r.all("excluded[]").takeIf { it.isNotEmpty() }?.let { ids ->
            val key = if (r.one("find_excluded_by") == "slug") "slug" else "id"
            list = list.filter { it.str(key) !in ids }
        }
        val sorted = when (r.one("sort_by")) {
            // The sort is ascending on the normalized "lastname firstname" and ignores sort_order;
            // "Émile Zola" sorts as "zola emile".
            null, "name" -> list.sortedBy { normalize(it.str("lastname") + " " + it.str("firstname")) }.toList()
            "popularity" -> list.sortedBy { it.get("popularity").asInt }.toList().let { if (r.one("sort_order") == "asc") it else it.reversed() }
            else -> throw BadRequest("Unknown sort_by ${r.one("sort_by")}")
        }
        // Only fields=detail gives PeopleDetail, unlike articles, whose default is the detailed
        // shape.
        val detail = r.one("fields") == "detail"
        return page(r, sorted) { if (detail) personDetail(it) else person(it) }
    }

    private fun personItem(r: Request, key: String): Reply {
        val field = when (r.one("find_by") ?: "id") {
            "id" -> "id"; "slug", "path" -> "slug"
            else -> throw BadRequest("Unknown find_by ${r.one("find_by")}")
        }
        // The prefixes are stripped whatever find_by is, so "/people/jane-doe", "/jane-doe" and
        // "jane-doe" all match the slug "jane-doe".
        val p = people.values.find { it.str(field) == key.removePrefix("/people/").removePrefix("/") }
            ?: return Reply.error(404, "No person $key")
        return Reply.json(obj("data" to obj("item" to personDetail(p))))
    }

    private fun fullname(p: JsonObject) = "${p.str("firstname")} ${p.str("lastname")}"

    /** The keys of People. */
    private fun person(p: JsonObject) = obj(
        "jobs" to p.str("jobs"), "resource" to personResource(p), "firstname" to p.str("firstname"),
        "lastname" to p.str("lastname"), "fullname" to fullname(p), "picture" to cover(p.str("picture")!!))

    /** The keys of PeopleDetail. */
    private fun personDetail(p: JsonObject) = person(p).apply {
        addProperty("country", p.str("country"))
        addProperty("borned", p.str("borned"))
        addProperty("died", p.str("died"))
        // Each relation is wrapped as {person: People}; a related id missing from people.json
        // throws through !!.
        add("relations", arr(p.strings("relations").map { obj("person" to person(people[it]!!)) }))
        addProperty("biography", p.str("biography"))
    }

    /**
     * url is built from the slug, while href is built from the id.
     */
    private fun personResource(p: JsonObject) = obj(
        "id" to p.str("id"), "url" to base + "people/${p.str("slug")}.html", "href" to base + "people/${p.str("id")}.json",
        "path" to "/people/${p.str("slug")}")

    // ---- boards, slideshows, menu, live

    private fun listBoards(r: Request): Reply {
        // Walls are compared with each board's "wall" field unless find_included_walls_by is "id".
        // With no included_walls[] at all, every board is listed.
        val key = if (r.one("find_included_walls_by") == "id") "id" else "wall"
        val walls = r.all("included_walls[]")
        // A board on wall "stories" also answers for the app's own wall names "stories-<name>".
        return page(r, boards.filter { b -> walls.isEmpty() || walls.any { it == b.str(key) || it.startsWith(b.str(key) + "-") } }) { story(it) }
    }

    /**
     * The board is found by id or by slug, the first match in file order.
     */
    private fun boardItem(id: String): Reply =
        boards.find { it.str("id") == id || it.str("slug") == id }?.let { Reply.json(obj("data" to obj("item" to story(it)))) }
            ?: Reply.error(404, "No board $id")

    /** The keys of Story, its articles as StoryNews. */
    private fun story(b: JsonObject) = obj(
        "resource" to obj("id" to b.str("id"), "url" to base + "boards/${b.str("slug")}.html", "href" to base + "boards/${b.str("id")}",
            "path" to "/boards/${b.str("slug")}"),
        "description" to b.str("description"),
        "articles" to b.strings("articles").map { article(it)!! }.map { a ->
            obj("resource" to articleResource(a), "title" to a.str("title"), "titleSeo" to a.str("titleSeo"),
                "coverImage" to a.strings("pictures").firstOrNull()?.let { cover(it) })
        })

    /** The keys of SlideShow and SlideShowItem; published in epoch milliseconds. */
    private fun slideshow(id: String): Reply {
        val s = slideshows[id] ?: return Reply.error(404, "No slideshow $id")
        // published is sent as epoch milliseconds here, while articles keep the ISO string. Each
        // item carries both the Cover and the direct URL of the original image.
        return Reply.json(obj("id" to id, "published" to OffsetDateTime.parse(s.str("published")).toInstant().toEpochMilli(),
            "title" to s.str("title"),
            "items" to s.objects("items").map { i ->
                obj("id" to i.str("id"), "title" to i.str("title"), "image" to cover(i.str("picture")!!),
                    "image_url" to pictureUrl(i.str("picture")!!))
            }))
    }

    /** The menu configuration of MenuContent: the items listed for the environment the path names. */
    private fun menu(environment: String): Reply {
        // A menu item is listed when its environments array contains the path segment.
        val items = menus.filter { environment in it.strings("environments") }
        if (items.isEmpty()) return Reply.error(404, "No menu for $environment")
        // The item is deep-copied before environments is removed, so the loaded data stays whole
        // for later requests.
        return Reply.json(obj("menu" to items.map { m -> m.deepCopy().apply { remove("environments") } }))
    }

    /** The live-event document (Live), its begin and end set from the moment it is read. */
    private fun liveDocument(): Reply {
        val format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        val now = LocalDateTime.now(ZoneId.of("Europe/Paris"))
        // The document is copied because remove() would otherwise strip the offsets from the
        // stored data, and the next request would then fail on a missing key.
        val doc = live.deepCopy()
        // The times are local Paris time, with no zone in the text. Read at 14:00, with
        // begins_in_minutes -10 and ends_in_minutes 50, the event runs from 13:50:00 to 14:50:00.
        doc.addProperty("event_begin", now.plusMinutes(doc.remove("begins_in_minutes").asLong).format(format))
        doc.addProperty("event_end", now.plusMinutes(doc.remove("ends_in_minutes").asLong).format(format))
        // The stored picture name is replaced with the full URL of the original image.
        doc.addProperty("picture", pictureUrl(doc.str("picture")!!))
        return Reply.json(doc)
    }

    private fun page(name: String): Reply {
        // The name is the "slug-id" segment; the kind in the URL is not checked, so
        // "/video/foo-12.html" still serves article 12.
        val a = articles.find { name.endsWith("-" + it.str("id")) } ?: return Reply.error(404, "No page $name")
        val html = "<html><head><title>${a.str("title")}</title></head><body><h1>${a.str("title")}</h1>${a.str("body")}</body></html>"
        // Kotlin's toByteArray() encodes as UTF-8, which matches the declared charset.
        return Reply(200, html.toByteArray(), "text/html; charset=utf-8")
    }

    /** The embed page of a video (its embedUrl). */
    private fun embed(videoId: String): Reply {
        // The article is found by its video's id, the same id that medias() puts into embedUrl.
        val a = articles.find { it.getAsJsonObject("video")?.str("id") == videoId } ?: return Reply.error(404, "No video $videoId")
        val html = "<html><body><h1>${a.str("title")}</h1><p>Video ${a.getAsJsonObject("video").get("duration").asInt} s</p></body></html>"
        return Reply(200, html.toByteArray(), "text/html; charset=utf-8")
    }

    // ---- pictures

    private fun pictureUrl(name: String) = base + "images/original/$name.png"

    /** The keys of Cover; urlTemplate has the placeholders the app's image loaders fill. */
    private fun cover(name: String): JsonObject {
        // A missing picture throws rather than giving a 404, as image() does, so one bad reference
        // fails the whole reply.
        val p = pictures.getAsJsonObject(name) ?: throw IllegalStateException("No picture $name in the data")
        return obj("title" to p.str("title"),
            "original" to obj("height" to p.get("height").asInt, "width" to p.get("width").asInt, "url" to pictureUrl(name), "title" to p.str("title")),
            "urlTemplate" to base + "images/{transformation}/{width}x{height}/{parameters}/{title}.{format}",
            "caption" to p.str("caption"), "copyright" to p.str("copyright"))
    }

    /** A solid-colour PNG: the original size, or the WIDTHxHEIGHT segment of a transformed URL ("auto" keeps the ratio). */
    private fun image(transform: String, name: String): Reply {
        val p = pictures.getAsJsonObject(name) ?: return Reply.error(404, "No picture $name")
        val w0 = p.get("width").asInt
        val h0 = p.get("height").asInt
        // The route's first group is greedy up to the last slash.
        // "/images/fill/300x200/q80/cover.png" gives the transform "fill/300x200/q80", and the
        // first size found in it is used. A transform that starts with "original" ignores any
        // size.
        val size = Regex("(\\d+)x(\\d+|auto)").find(transform)?.takeIf { !transform.startsWith("original") }
        val w = (size?.groupValues?.get(1)?.toInt() ?: w0).coerceIn(1, 2000)
        // With "auto", or with no size, the height keeps the ratio by integer division: a 300-wide
        // request for an 800x600 picture gives 300*600/800 = 225. Both sides are clamped to 1 to
        // 2000.
        val h = (size?.groupValues?.get(2)?.toIntOrNull() ?: (w * h0 / w0)).coerceIn(1, 2000)
        val img = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        // The color string must be one that Color.decode accepts, such as "#" followed by hex
        // digits.
        g.color = Color.decode(p.str("color"))
        g.fillRect(0, 0, w, h)
        // Disposing the graphics releases its resources before the image is written.
        g.dispose()
        val out = ByteArrayOutputStream()
        ImageIO.write(img, "png", out)
        return Reply(200, out.toByteArray(), "image/png")
    }

    // ---- helpers

    /** One page of a list, from offset and limit (default 20, at most 100), in the list envelope. */
    private fun <T> page(r: Request, all: List<T>, render: (T) -> JsonObject): Reply {
        val offset = r.int("offset", 0)
        val limit = r.int("limit", 20)
        if (offset < 0 || limit < 1 || limit > 100) throw BadRequest("offset must be 0 or more and limit 1 to 100")
        // Only the page's items are rendered. With 45 items, offset 40 and limit 20, the reply has
        // currentItemCount 5, totalItems 45 and startIndex 40; an offset past the end gives no
        // items but the full total.
        val items = all.drop(offset).take(limit).map(render)
        return Reply.json(obj("data" to obj("currentItemCount" to items.size, "totalItems" to all.size,
            "itemsPerPage" to limit, "startIndex" to offset, "items" to items)))
    }

    /**
     * NFD splits an accented letter into its base letter and a combining mark, and the marks are
     * then removed: "Émile" becomes "emile".
     */
    private fun normalize(s: String) = Normalizer.normalize(s, Normalizer.Form.NFD).replace(Regex("\\p{M}"), "").lowercase()

    /** Every word of the keywords (split at spaces and commas) is found in the text, accents and case ignored. */
    private fun matches(text: String, keywords: String): Boolean {
        val t = normalize(text)
        // This is a substring test, so "ann" matches "Joanne". Empty keywords would match
        // everything, but callers skip blank ones.
        return normalize(keywords).split(Regex("[\\s,]+")).filter { it.isNotEmpty() }.all { t.contains(it) }
    }

    /**
     * A date with an offset is tried first. Next comes a local date and time, with a space or a
     * "T" before the time, read as UTC. Anything else raises BadRequest.
     */
    private fun parseDate(s: String) = try {
        OffsetDateTime.parse(s).toInstant()
    } catch (e: Exception) {
        try {
            LocalDateTime.parse(s.replace(' ', 'T')).atZone(ZoneId.of("UTC")).toInstant()
        } catch (e2: Exception) {
            throw BadRequest("until is not a date: $s")
        }
    }
}
