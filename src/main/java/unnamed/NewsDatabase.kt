/*
 * Sets up a SQLite news store through SQLDelight: one transacter shared by many query objects,
 * plus the schema they run against. Building NewsDatabase eagerly creates every query object from
 * the same driver, and every one except settingsQueries also gets this database as its transacter.
 * DatabaseCallback is the SqlDriver.Schema. Its create builds the newest tables and indexes in one
 * pass on an empty database. Its migrate runs guarded steps in ascending order, where step N takes
 * a version-N schema to N+1, and several steps drop and rebuild tables, losing their rows.
 */
package unnamed

import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

/**
 * The driver is only a constructor parameter, not a property. It goes to TransacterImpl and to
 * each query object built below. The two adapters are set once at construction and exposed as
 * read-only properties.
 */
class NewsDatabase(
    driver: SqlDriver,
    val db_menuAdapter: InfeedAdConfig,
    val newsAdapter: KeywordsColumnHolder
) : TransacterImpl(driver), Database {

    /**
     * Properties initialize in declaration order while the constructor runs, so every query object
     * exists before the constructor returns. Each of the overriding ones gets this same instance
     * as its transacter and shares the single driver.
     */
    override val newsToMenuQueries: NewsToMenuQueriesImpl = NewsToMenuQueriesImpl(this, driver)

    override val newsQueries: NewsQueriesImpl = NewsQueriesImpl(this, driver)

    override val newsToNewsQueries: NewsToNewsQueriesImpl = NewsToNewsQueriesImpl(this, driver)

    override val slideshowLinkQueries: SlideshowLinkQueries = SlideshowLinkQueriesImpl(this, driver)

    override val authorQueries: AuthorQueries = AuthorQueriesImpl(this, driver)

    override val newsToStoryQueries: NewsToStoryQueries = NewsToStoryQueriesImpl(this, driver)

    override val tagToNewsQueries: TagToNewsQueriesImpl = TagToNewsQueriesImpl(this, driver)

    override val slideshowItemQueries: SlideshowItemQueries = SlideshowItemQueries(this, driver)

    override val slideshowQueries: SlideshowQueries = SlideshowQueries(this, driver)

    override val storyQueries: StoryQueries = StoryQueries(this, driver)

    override val peopleToPeopleQueries: PeopleRelationQueries = PeopleRelationQueriesImpl(this, driver)

    override val peopleQueries: PeopleQueriesImpl = PeopleQueriesImpl(this, driver)

    override val newsOrderingQueries: NewsOrderingQueriesImpl = NewsOrderingQueriesImpl(this, driver)

    override val newsToPeopleQueries: NewsToPeopleQueriesImpl = NewsToPeopleQueriesImpl(this, driver)

    override val menuQueries: MenuQueries = MenuQueriesImpl(this, driver)

    override val videoQueries: VideoQueries = VideoQueriesImpl(this, driver)

    override val peopleRateQueries: RateDao = RateDaoImpl(this, driver)

    /**
     * This property has no override, so it is reachable only through NewsDatabase, not through the
     * Database interface. Unlike the query objects above, it is built from the driver alone,
     * without this database.
     */
    val settingsQueries: SettingsQueries = SettingsQueries(driver)

    /**
     * Holds the schema version, the fresh-install builder and the upgrade path as one singleton.
     * create and migrate must agree so that both routes end at the same tables and index names.
     */
    object DatabaseCallback : SqlDriver.Schema {
        // Must stay one above the highest step in onUpgrade, which is 21. A schema change needs a
        // new step guarded by this old value and the same change in onCreate, so fresh and
        // upgraded databases end with identical tables.
        override val version: Int
            get() = 22

        // Meant for an empty database, so it goes straight to the newest layout and never touches
        // the migrate steps. Table order does not matter for the foreign keys: SQLite checks a
        // REFERENCES target only when rows change. That is why tag_to_news can name news before
        // news exists. Indexes come after all tables because each needs its table. Every call
        // passes a null identifier and zero parameters, because these are fixed statements with
        // nothing bound.
        override fun create(driver: SqlDriver) {
            // apiId is UNIQUE but nullable, so SQLite lets any number of rows hold NULL there. The
            // uniqueness makes it a valid parent key for news_to_story.story_id. readStatus starts
            // at 0 for new rows.
            driver.execute(null, """CREATE TABLE story(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    apiId TEXT UNIQUE,
                |    title TEXT,
                |    publicationDate INTEGER NOT NULL,
                |    modificationDate INTEGER,
                |    readStatus INTEGER NOT NULL DEFAULT 0
                |)""".trimMargin(), 0)
            // UNIQUE(news_id, tag_path) lets a news item carry a given tag path only once, so a
            // second identical insert conflicts. When foreign key enforcement is on, deleting a
            // news row removes its tag rows through the cascade.
            driver.execute(null, """CREATE TABLE IF NOT EXISTS tag_to_news(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    news_id TEXT NOT NULL,
                |    tag_path TEXT NOT NULL,
                |    UNIQUE(news_id, tag_path),
                |    FOREIGN KEY (news_id) REFERENCES news(apiId) ON DELETE CASCADE
                |)""".trimMargin(), 0)
            // Each row pairs two news items by apiId. Both columns cascade, so deleting either
            // news item removes the pair when foreign key enforcement is on. The UNIQUE pair
            // blocks duplicate links in one direction only; (A,B) and (B,A) are distinct rows.
            driver.execute(null, """CREATE TABLE db_slideshow_link(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    news_with_slideshow_id TEXT NOT NULL,
                |    associated_news_with_slideshow_id TEXT NOT NULL,
                |    UNIQUE(news_with_slideshow_id, associated_news_with_slideshow_id),
                |    FOREIGN KEY (news_with_slideshow_id) REFERENCES news(apiId) ON DELETE CASCADE,
                |    FOREIGN KEY (associated_news_with_slideshow_id) REFERENCES news(apiId) ON DELETE CASCADE
                |)""".trimMargin(), 0)
            // id is a caller-supplied text key, not generated. news.authorId holds such a value,
            // but no foreign key ties the two, so deleting an author leaves news rows untouched.
            driver.execute(null, """CREATE TABLE IF NOT EXISTS author(
                |    id TEXT NOT NULL PRIMARY KEY,
                |    fullname TEXT,
                |    imageUrl TEXT,
                |    imageUrlTemplate TEXT,
                |    width INTEGER NOT NULL DEFAULT 0,
                |    height INTEGER NOT NULL DEFAULT 0,
                |    hash INTEGER NOT NULL DEFAULT 0
                |)""".trimMargin(), 0)
            // Many-to-many link between people and news, both keyed by apiId. The UNIQUE pair lets
            // a person be attached to a news item once, and either side's deletion cascades here.
            driver.execute(null, """CREATE TABLE IF NOT EXISTS news_to_people(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    people_id TEXT NOT NULL,
                |    news_id TEXT NOT NULL,
                |    FOREIGN KEY (people_id) REFERENCES people(apiId) ON DELETE CASCADE,
                |    FOREIGN KEY (news_id) REFERENCES news(apiId) ON DELETE CASCADE,
                |    UNIQUE(people_id, news_id)
                |)""".trimMargin(), 0)
            // id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the rowid and rows
            // keep whatever ids are inserted. Step 14 of migrate targets id 2 by value. color
            // defaults to -1, and hidden is nullable with 0 as default.
            driver.execute(null, """CREATE TABLE db_menu(
                |    id INTEGER NOT NULL PRIMARY KEY,
                |    title TEXT,
                |    filter TEXT,
                |    infeedAdAlias TEXT,
                |    analyticsId TEXT,
                |    color INTEGER NOT NULL DEFAULT -1,
                |    position INTEGER NOT NULL DEFAULT 0,
                |    hash_code INTEGER NOT NULL DEFAULT 0,
                |    hidden INTEGER DEFAULT 0,
                |    deeplink TEXT
                |)""".trimMargin(), 0)
            // A news item appears at most once per menu because of UNIQUE(menu_id, news_id). Rows
            // inserted without a position get -1. Deleting a menu or a news row cascades here when
            // foreign key enforcement is on.
            driver.execute(null, """CREATE TABLE news_to_menu_table(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    menu_id INTEGER NOT NULL,
                |    news_id TEXT NOT NULL,
                |    position INTEGER NOT NULL DEFAULT -1,
                |    UNIQUE(menu_id, news_id),
                |    FOREIGN KEY (menu_id) REFERENCES db_menu(id) ON DELETE CASCADE,
                |    FOREIGN KEY (news_id) REFERENCES news(apiId) ON DELETE CASCADE
                |)""".trimMargin(), 0)
            // apiId is NOT NULL and unique, which lets it serve as the parent key for
            // news_to_people and people_to_people. Because apiId alone is unique, any row that
            // conflicts on UNIQUE(apiId, hash) also conflicts on UNIQUE(apiId). userFavorites is
            // nullable while favorite defaults to 0; step 17 moved favorite = 1 into
            // userFavorites.
            driver.execute(null, """CREATE TABLE IF NOT EXISTS people(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    apiId TEXT NOT NULL,
                |    firstName TEXT,
                |    lastName TEXT,
                |    fullName TEXT,
                |    url TEXT,
                |    path TEXT,
                |    jobs TEXT,
                |    country TEXT,
                |    born INTEGER NOT NULL DEFAULT 0,
                |    die INTEGER NOT NULL DEFAULT 0,
                |    biography TEXT,
                |    favorite INTEGER NOT NULL DEFAULT 0,
                |    userFavorites INTEGER,
                |    imageUrl TEXT,
                |    imageUrlTemplate TEXT,
                |    width INTEGER NOT NULL DEFAULT 0,
                |    height INTEGER NOT NULL DEFAULT 0,
                |    hash INTEGER NOT NULL DEFAULT 0,
                |    bookmarkContentId TEXT,
                |    followAction TEXT,
                |    UNIQUE(apiId),
                |    UNIQUE(apiId, hash)
                |)""".trimMargin(), 0)
            // UNIQUE(imageUrl, hash) treats NULLs as distinct in SQLite, so items with a NULL
            // imageUrl never conflict with each other. position and hash have no default and must
            // be supplied. slideshowId is plain text with no foreign key.
            driver.execute(null, """CREATE TABLE db_slideshow_item(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    title TEXT,
                |    copyright TEXT,
                |    imageUrl TEXT,
                |    description TEXT,
                |    isFromSlideshow INTEGER NOT NULL DEFAULT 0,
                |    width INTEGER NOT NULL DEFAULT 0,
                |    height INTEGER NOT NULL DEFAULT 0,
                |    imageUrlTemplate TEXT,
                |    position INTEGER NOT NULL,
                |    hash INTEGER NOT NULL,
                |    slideshowId TEXT,
                |    UNIQUE(imageUrl, hash)
                |)""".trimMargin(), 0)
            // Orders news inside a story and tracks per-item reading. read starts at 0 and
            // position at -1. A news item joins a given story only once, and removing the story or
            // the news cascades here.
            driver.execute(null, """CREATE TABLE IF NOT EXISTS news_to_story(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    story_id TEXT NOT NULL,
                |    news_id TEXT NOT NULL,
                |    position INTEGER NOT NULL DEFAULT -1,
                |    read INTEGER NOT NULL DEFAULT 0,
                |    FOREIGN KEY (story_id) REFERENCES story(apiId) ON DELETE CASCADE,
                |    FOREIGN KEY (news_id) REFERENCES news(apiId) ON DELETE CASCADE,
                |    UNIQUE(story_id, news_id)
                |)""".trimMargin(), 0)
            // id is a text primary key supplied by the caller, and url must be non-null. hash
            // defaults to -1, and the image width and height default to 0.
            driver.execute(null, """CREATE TABLE db_slideshow(
                |    id TEXT NOT NULL PRIMARY KEY,
                |    title TEXT,
                |    url TEXT NOT NULL,
                |    websiteUrl TEXT,
                |    publication_timestamp INTEGER NOT NULL DEFAULT 0,
                |    imageUrl TEXT,
                |    width INTEGER NOT NULL DEFAULT 0,
                |    height INTEGER NOT NULL DEFAULT 0,
                |    imageUrlTemplate TEXT,
                |    hash INTEGER NOT NULL DEFAULT -1
                |)""".trimMargin(), 0)
            // One row per id, which is the primary key. Rows inserted without a position get -1.
            driver.execute(null, """CREATE TABLE IF NOT EXISTS people_rate(
                |    id TEXT NOT NULL PRIMARY KEY,
                |    position INTEGER NOT NULL DEFAULT -1)""".trimMargin(), 0)
            // Links people to people, both ends keyed by apiId. Deleting a person removes every
            // link where it is either the parent or the child, when foreign key enforcement is on.
            driver.execute(null, """CREATE TABLE people_to_people(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    parent_people_id TEXT NOT NULL,
                |    people_id TEXT NOT NULL,
                |    UNIQUE(parent_people_id, people_id),
                |    FOREIGN KEY (parent_people_id) REFERENCES people(apiId) ON DELETE CASCADE,
                |    FOREIGN KEY (people_id) REFERENCES people(apiId) ON DELETE CASCADE
                |)""".trimMargin(), 0)
            // newsId is UNIQUE, so a news item has at most one video. Any number of rows may still
            // hold a NULL newsId. duration is NOT NULL with no default, so every insert must give
            // it. parentVideoId is a plain integer without a foreign key.
            driver.execute(null, """CREATE TABLE video(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    newsId TEXT UNIQUE,
                |    title TEXT,
                |    duration INTEGER NOT NULL,
                |    pictureUrl TEXT,
                |    embedHtml TEXT,
                |    directUrl TEXT,
                |    htlmUrl TEXT,
                |    provider TEXT,
                |    providerId TEXT,
                |    parentVideoId INTEGER
                |)""".trimMargin(), 0)
            // Relates a news item to other news items. Duplicates of the same parent/child pair
            // conflict, and deleting either item cascades here.
            driver.execute(null, """CREATE TABLE news_to_news(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    parent_news_id TEXT NOT NULL,
                |    news_id TEXT NOT NULL,
                |    UNIQUE(parent_news_id, news_id),
                |    FOREIGN KEY (parent_news_id) REFERENCES news(apiId) ON DELETE CASCADE,
                |    FOREIGN KEY (news_id) REFERENCES news(apiId) ON DELETE CASCADE
                |)""".trimMargin(), 0)
            // UNIQUE(apiId) has to stay. Many tables reference news(apiId), and SQLite accepts a
            // foreign key only against a unique or primary key column. authorId, slideshowId and
            // mainPeopleId hold values by reference only, with no foreign keys. hash defaults to
            // -1.
            driver.execute(null, """CREATE TABLE news(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    apiId TEXT NOT NULL,
                |    title TEXT,
                |    titleSeo TEXT,
                |    lead TEXT,
                |    body TEXT,
                |    subTitle TEXT,
                |    publicationDate INTEGER NOT NULL DEFAULT 0,
                |    url TEXT NOT NULL,
                |    path TEXT,
                |    hasVideo INTEGER NOT NULL DEFAULT 0,
                |    hasSlideshow INTEGER NOT NULL DEFAULT 0,
                |    hasPictures INTEGER NOT NULL DEFAULT 0,
                |    authorId TEXT,
                |    slideshowId TEXT,
                |    category TEXT,
                |    keywords TEXT,
                |    imageUrl TEXT,
                |    imageUrlTemplate TEXT,
                |    width INTEGER NOT NULL DEFAULT 0,
                |    height INTEGER NOT NULL DEFAULT 0,
                |    hash INTEGER NOT NULL DEFAULT -1,
                |    mainPeopleId TEXT,
                |    UNIQUE(apiId),
                |    UNIQUE(apiId, hash)
                |)""".trimMargin(), 0)
            // UNIQUE(newsApiId) gives each news item at most one ordering row. contentType is NOT
            // NULL without a default, so inserts must supply it.
            driver.execute(null, """CREATE TABLE IF NOT EXISTS news_ordering(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    position INTEGER NOT NULL DEFAULT 0,
                |    newsApiId TEXT NOT NULL,
                |    contentType INTEGER NOT NULL,
                |    UNIQUE(newsApiId),
                |    FOREIGN KEY (newsApiId) REFERENCES news(apiId) ON DELETE CASCADE
                |)""".trimMargin(), 0)
            // One row (id 1) of app-wide switches; DefaultValuesWriter writes it on creation.
            driver.execute(null, """CREATE TABLE IF NOT EXISTS settings(
                |    id INTEGER NOT NULL PRIMARY KEY,
                |    syncEnabled INTEGER NOT NULL DEFAULT 1
                |)""".trimMargin(), 0)
            // Index names are global within a SQLite schema. These names match the ones migrate
            // creates, so later DROP INDEX steps find the same objects on fresh and upgraded
            // databases. IF NOT EXISTS makes each statement a no-op when the name already exists.
            driver.execute(null, "CREATE INDEX IF NOT EXISTS story_idx_api_id ON story(apiId)", 0)
            // Serves lookups of news by tag path. The UNIQUE(news_id, tag_path) index already
            // covers searches that start from news_id.
            driver.execute(null,
                "CREATE INDEX IF NOT EXISTS idx_tag_to_news_path ON tag_to_news(tag_path)", 0)
            // Together with the index below, this lets links be found from either news item of a
            // pair.
            driver.execute(null,
                "CREATE INDEX IF NOT EXISTS slideshow_link_idx_slideshow_id ON db_slideshow_link(news_with_slideshow_id)",
                0)
            driver.execute(null,
                "CREATE INDEX IF NOT EXISTS slideshow_link_idx_associated_slideshow_id ON db_slideshow_link(associated_news_with_slideshow_id)",
                0)
            // The UNIQUE(people_id, news_id) constraint only helps searches starting from
            // people_id. The separate news_id index below serves searches starting from the news
            // side.
            driver.execute(null,
                "CREATE INDEX IF NOT EXISTS idx_news_to_people_people_id ON news_to_people(people_id)",
                0)
            driver.execute(null,
                "CREATE INDEX IF NOT EXISTS idx_news_to_people_news_id ON news_to_people(news_id)",
                0)
            // Supports reading menus sorted by position.
            driver.execute(null, "CREATE INDEX IF NOT EXISTS db_menu_idx_position ON db_menu(position)",
                0)
            driver.execute(null, "CREATE INDEX IF NOT EXISTS news_menu_idx_menu_id_news_id ON news_to_menu_table(menu_id, news_id)",
                0)
            // Adds position after menu_id and news_id, so a lookup by menu can read positions
            // straight from the index.
            driver.execute(null, "CREATE INDEX IF NOT EXISTS news_menu_idx_menu_id_news_id_position ON news_to_menu_table(menu_id, news_id, position)",
                0)
            // The leading column is userFavorites. This index can serve filters on userFavorites
            // alone or on both columns, but not on favorite alone.
            driver.execute(null,
                "CREATE INDEX IF NOT EXISTS idx_people_favorites ON people(userFavorites, favorite)",
                0)
            driver.execute(null, "CREATE INDEX IF NOT EXISTS idx_people_api_id ON people(apiId)", 0)
            driver.execute(null,
                "CREATE INDEX IF NOT EXISTS idx_people_bookmark_content_id ON people(bookmarkContentId)",
                0)
            // The index keeps this name while covering slideshowId. Step 11 of migrate builds it
            // under the same name on the same column, so both paths match.
            driver.execute(null,
                "CREATE INDEX IF NOT EXISTS slideshow_item_idx_news_id ON db_slideshow_item(slideshowId)",
                0)
            driver.execute(null,
                "CREATE INDEX IF NOT EXISTS slideshow_item_idx_position ON db_slideshow_item(position)",
                0)
            // The two news_to_story indexes serve fetching a story's items and sorting them by
            // position.
            driver.execute(null,
                "CREATE INDEX IF NOT EXISTS idx_news_to_story_id ON news_to_story(story_id)", 0)
            driver.execute(null,
                "CREATE INDEX IF NOT EXISTS idx_news_to_story_position ON news_to_story(position)",
                0)
            // Covers people_rate by id and then position.
            driver.execute(null,
                "CREATE INDEX IF NOT EXISTS idx_people_rate_position ON people_rate(id, position)",
                0)
            // Pair index plus a parent-only index for people_to_people, under the same names step
            // 8 creates.
            driver.execute(null, "CREATE INDEX IF NOT EXISTS people_to_people_idx_parent_people_id_people_id ON people_to_people(parent_people_id, people_id)",
                0)
            driver.execute(null, "CREATE INDEX IF NOT EXISTS people_to_people_idx_parent_people_id ON people_to_people(parent_people_id)",
                0)
            // Both video index names were first used on db_video. Step 19 drops those names before
            // rebuilding them on video, so the same names apply here.
            driver.execute(null, "CREATE INDEX IF NOT EXISTS video_idx_news_id ON video(newsId)", 0)
            driver.execute(null, "CREATE INDEX IF NOT EXISTS video_idx_provider_id ON video(providerId)",
                0)
            driver.execute(null, "CREATE INDEX IF NOT EXISTS news_to_news_idx_parent_news_id_news_id ON news_to_news(parent_news_id, news_id)",
                0)
            driver.execute(null, "CREATE INDEX IF NOT EXISTS news_to_news_idx_parent_news_id ON news_to_news(parent_news_id)",
                0)
            // news gets lookups by apiId, by path, by the apiId/hash pair and by mainPeopleId. The
            // mainPeopleId index is the one step 20 adds for upgraded databases.
            driver.execute(null, "CREATE INDEX IF NOT EXISTS news_idx_id ON news(apiId)", 0)
            driver.execute(null, "CREATE INDEX IF NOT EXISTS news_idx_path ON news(path)", 0)
            driver.execute(null, "CREATE INDEX IF NOT EXISTS news_idx_id_hash ON news(apiId, hash)",
                0)
            driver.execute(null, "CREATE INDEX IF NOT EXISTS news_idx_main_people ON news(mainPeopleId)",
                0)
            // Ordering is read by position first and then contentType, matching the two-column
            // index step 18 builds.
            driver.execute(null, "CREATE INDEX IF NOT EXISTS idx_news_ordering_position ON news_ordering(position, contentType)",
                0)
        }

        // Applies every schema step lying between the stored and the requested version, in order.
        override fun migrate(
            driver: SqlDriver,
            oldVersion: Int,
            newVersion: Int
        ) {
            // Each guard reads oldVersion <= N and newVersion > N, so a database stored at N runs
            // step N and every later one below the target. For example, 17 to 22 runs steps 17,
            // 18, 19, 20 and 21. 22 to 22, or any downgrade, runs nothing. No step exists below 2,
            // so versions 0 and 1 both begin here.
            if (oldVersion <= 2 && newVersion > 2) {
                driver.execute(null, "DROP TABLE IF EXISTS db_comment", 0)
                // This CREATE has no IF NOT EXISTS, so it requires db_slideshow_item to be absent.
                // Its snake_case columns do not last: steps 8 and 11 drop this table and rebuild
                // it.
                driver.execute(null, """CREATE TABLE db_slideshow_item(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    title TEXT,
                |    copyright TEXT,
                |    image_url TEXT,
                |    description TEXT,
                |    isFromSlideshow INTEGER NOT NULL DEFAULT 0,
                |    width INTEGER NOT NULL,
                |    height INTEGER NOT NULL,
                |    url_template TEXT,
                |    position INTEGER NOT NULL,
                |    hash INTEGER NOT NULL,
                |    news_id TEXT,
                |    UNIQUE(image_url, hash)
                |)""".trimMargin(), 0)
                driver.execute(null,
                    "CREATE INDEX IF NOT EXISTS slideshow_item_idx_news_id ON db_slideshow_item(news_id)",
                    0)
                driver.execute(null,
                    "CREATE INDEX IF NOT EXISTS slideshow_item_idx_position ON db_slideshow_item(position)",
                    0)
            }
            // When step 2 already ran in the same upgrade, db_comment is gone and IF EXISTS turns
            // this drop into a no-op. A database stored at exactly 3 is the case where this
            // statement removes the table.
            if (oldVersion <= 3 && newVersion > 3) {
                driver.execute(null, "DROP TABLE IF EXISTS db_comment", 0)
            }
            // Brings in slideshows and their links. At this stage the link table references
            // db_slideshow(id); step 11 later rebuilds it to reference news(apiId).
            if (oldVersion <= 4 && newVersion > 4) {
                driver.execute(null, """CREATE TABLE db_slideshow(
                |    id TEXT NOT NULL PRIMARY KEY,
                |    title TEXT,
                |    url TEXT NOT NULL,
                |    websiteUrl TEXT,
                |    publication_timestamp INTEGER NOT NULL DEFAULT 0,
                |    image_url TEXT,
                |    width INTEGER NOT NULL DEFAULT 0,
                |    height INTEGER NOT NULL DEFAULT 0,
                |    image_url_template TEXT,
                |    news_id TEXT,
                |    hash INTEGER NOT NULL DEFAULT -1
                |)""".trimMargin(), 0)
                driver.execute(null, """CREATE TABLE db_slideshow_link(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    slideshow_id TEXT NOT NULL,
                |    associated_slideshow_id TEXT NOT NULL,
                |    UNIQUE(slideshow_id, associated_slideshow_id),
                |    FOREIGN KEY (slideshow_id) REFERENCES db_slideshow(id) ON DELETE CASCADE,
                |    FOREIGN KEY (associated_slideshow_id) REFERENCES db_slideshow(id) ON DELETE CASCADE
                |)""".trimMargin(), 0)
                driver.execute(null,
                    "CREATE INDEX IF NOT EXISTS slideshow_idx_news_id ON db_slideshow(news_id)", 0)
                driver.execute(null,
                    "CREATE INDEX IF NOT EXISTS slideshow_link_idx_slideshow_id ON db_slideshow_link(slideshow_id)",
                    0)
                driver.execute(null,
                    "CREATE INDEX IF NOT EXISTS slideshow_link_idx_associated_slideshow_id ON db_slideshow_link(associated_slideshow_id)",
                    0)
            }
            // First video table. Its newsId is not yet unique; step 7 rebuilds it with UNIQUE.
            if (oldVersion <= 5 && newVersion > 5) {
                driver.execute(null, """CREATE TABLE db_video(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    newsId TEXT,
                |    title TEXT,
                |    pictureUrl TEXT,
                |    embedHtml TEXT,
                |    directUrl TEXT,
                |    htlmUrl TEXT,
                |    provider TEXT,
                |    providerId TEXT,
                |    parentVideoId INTEGER
                |)""".trimMargin(), 0)
                driver.execute(null, "CREATE INDEX IF NOT EXISTS video_idx_news_id ON db_video(newsId)",
                    0)
                driver.execute(null, "CREATE INDEX IF NOT EXISTS video_idx_provider_id ON db_video(providerId)",
                    0)
            }
            // ALTER TABLE ADD COLUMN leaves deeplink NULL on existing menu rows. Step 13 later
            // rebuilds db_menu with this column included.
            if (oldVersion <= 6 && newVersion > 6) {
                driver.execute(null, "ALTER TABLE db_menu ADD COLUMN deeplink TEXT", 0)
            }
            // SQLite's ALTER TABLE cannot add a UNIQUE constraint to an existing column, so the
            // table is dropped and created again. Any stored videos are lost.
            if (oldVersion <= 7 && newVersion > 7) {
                driver.execute(null, "DROP TABLE IF EXISTS db_video", 0)
                // Dropping a table in SQLite already removes its indexes. IF EXISTS lets these two
                // drops pass as no-ops, so the creates below rebuild the names on the new table.
                driver.execute(null, "DROP INDEX IF EXISTS video_idx_news_id", 0)
                driver.execute(null, "DROP INDEX IF EXISTS video_idx_provider_id", 0)
                driver.execute(null, """CREATE TABLE db_video(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    newsId TEXT UNIQUE,
                |    title TEXT,
                |    pictureUrl TEXT,
                |    embedHtml TEXT,
                |    directUrl TEXT,
                |    htlmUrl TEXT,
                |    provider TEXT,
                |    providerId TEXT,
                |    parentVideoId INTEGER
                |)""".trimMargin(), 0)
                driver.execute(null, "CREATE INDEX IF NOT EXISTS video_idx_news_id ON db_video(newsId)",
                    0)
                driver.execute(null, "CREATE INDEX IF NOT EXISTS video_idx_provider_id ON db_video(providerId)",
                    0)
            }
            // The largest step. It brings in authors, news with its link tables and the people
            // tables, and it replaces the slideshow tables with camelCase columns. Tables created
            // here are the ones later steps alter, rebuild or reference.
            if (oldVersion <= 8 && newVersion > 8) {
                driver.execute(null, """CREATE TABLE IF NOT EXISTS author(
                |    id TEXT NOT NULL PRIMARY KEY,
                |    fullname TEXT,
                |    imageUrl TEXT,
                |    imageUrlTemplate TEXT,
                |    width INTEGER NOT NULL DEFAULT 0,
                |    height INTEGER NOT NULL DEFAULT 0,
                |    hash INTEGER NOT NULL DEFAULT 0
                |)""".trimMargin(), 0)
                // This news layout still has tagName and tagPath and lacks lead. Step 10 drops and
                // rebuilds it without the tag columns and with lead.
                driver.execute(null, """CREATE TABLE news(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    apiId TEXT NOT NULL,
                |    title TEXT,
                |    titleSeo TEXT,
                |    body TEXT,
                |    subTitle TEXT,
                |    publicationDate INTEGER NOT NULL DEFAULT 0,
                |    url TEXT NOT NULL,
                |    path TEXT,
                |    hasVideo INTEGER NOT NULL DEFAULT 0,
                |    hasSlideshow INTEGER NOT NULL DEFAULT 0,
                |    hasPictures INTEGER NOT NULL DEFAULT 0,
                |    authorId TEXT,
                |    tagName TEXT,
                |    tagPath TEXT,
                |    category TEXT,
                |    keywords TEXT,
                |    imageUrl TEXT,
                |    imageUrlTemplate TEXT,
                |    width INTEGER NOT NULL DEFAULT 0,
                |    height INTEGER NOT NULL DEFAULT 0,
                |    hash INTEGER NOT NULL DEFAULT -1,
                |    UNIQUE(apiId),
                |    UNIQUE(apiId, hash)
                |)""".trimMargin(), 0)
                driver.execute(null, "CREATE INDEX IF NOT EXISTS news_idx_id ON news(apiId)", 0)
                driver.execute(null, "CREATE INDEX IF NOT EXISTS news_idx_path ON news(path)", 0)
                driver.execute(null, "CREATE INDEX IF NOT EXISTS news_idx_id_hash ON news(apiId, hash)",
                    0)
                driver.execute(null, """CREATE TABLE news_to_menu_table(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    menu_id INTEGER NOT NULL,
                |    news_id TEXT NOT NULL,
                |    position INTEGER NOT NULL DEFAULT -1,
                |    UNIQUE(menu_id, news_id),
                |    FOREIGN KEY (menu_id) REFERENCES db_menu(id) ON DELETE CASCADE,
                |    FOREIGN KEY (news_id) REFERENCES news(apiId) ON DELETE CASCADE
                |)""".trimMargin(), 0)
                driver.execute(null, "CREATE INDEX IF NOT EXISTS news_menu_idx_menu_id_news_id ON news_to_menu_table(menu_id, news_id)",
                    0)
                driver.execute(null, "CREATE INDEX IF NOT EXISTS news_menu_idx_menu_id_news_id_position ON news_to_menu_table(menu_id, news_id, position)",
                    0)
                driver.execute(null, """CREATE TABLE news_to_news(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    parent_news_id TEXT NOT NULL,
                |    news_id TEXT NOT NULL,
                |    UNIQUE(parent_news_id, news_id),
                |    FOREIGN KEY (parent_news_id) REFERENCES news(apiId) ON DELETE CASCADE,
                |    FOREIGN KEY (news_id) REFERENCES news(apiId) ON DELETE CASCADE
                |)""".trimMargin(), 0)
                driver.execute(null, "CREATE INDEX IF NOT EXISTS news_to_news_idx_parent_news_id_news_id ON news_to_news(parent_news_id, news_id)",
                    0)
                driver.execute(null, "CREATE INDEX IF NOT EXISTS news_to_news_idx_parent_news_id ON news_to_news(parent_news_id)",
                    0)
                // Here the foreign key targets news(id), the integer primary key. Step 9 replaces
                // this table so that it points at news(apiId) instead.
                driver.execute(null, """CREATE TABLE IF NOT EXISTS tag_to_news(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    news_id TEXT NOT NULL,
                |    tag_path TEXT NOT NULL,
                |    UNIQUE(news_id, tag_path),
                |    FOREIGN KEY (news_id) REFERENCES news(id) ON DELETE CASCADE
                |)""".trimMargin(), 0)
                driver.execute(null,
                    "CREATE INDEX IF NOT EXISTS idx_tag_to_news_path ON tag_to_news(tag_path)", 0)
                // The old slideshow tables and their index names are cleared before the camelCase
                // versions are created. This lets the IF NOT EXISTS index statements below build
                // fresh indexes instead of finding the old names.
                driver.execute(null, "DROP TABLE IF EXISTS db_slideshow_item", 0)
                driver.execute(null, "DROP TABLE IF EXISTS db_slideshow", 0)
                driver.execute(null,
                    "DROP INDEX IF EXISTS slideshow_item_idx_news_id", 0)
                driver.execute(null,
                    "DROP INDEX IF EXISTS slideshow_item_idx_position", 0)
                driver.execute(null,
                    "DROP INDEX IF EXISTS slideshow_idx_news_id", 0)
                driver.execute(null,
                    "DROP INDEX IF EXISTS slideshow_link_idx_slideshow_id", 0)
                driver.execute(null,
                    "DROP INDEX IF EXISTS slideshow_link_idx_associated_slideshow_id", 0)
                driver.execute(null, """CREATE TABLE db_slideshow(
                |    id TEXT NOT NULL PRIMARY KEY,
                |    title TEXT,
                |    url TEXT NOT NULL,
                |    websiteUrl TEXT,
                |    publication_timestamp INTEGER NOT NULL DEFAULT 0,
                |    imageUrl TEXT,
                |    width INTEGER NOT NULL DEFAULT 0,
                |    height INTEGER NOT NULL DEFAULT 0,
                |    imageUrlTemplate TEXT,
                |    news_id TEXT,
                |    hash INTEGER NOT NULL DEFAULT -1
                |)""".trimMargin(), 0)
                driver.execute(null,
                    "CREATE INDEX IF NOT EXISTS slideshow_idx_news_id ON db_slideshow(news_id)", 0)
                driver.execute(null, """CREATE TABLE db_slideshow_item(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    title TEXT,
                |    copyright TEXT,
                |    imageUrl TEXT,
                |    description TEXT,
                |    isFromSlideshow INTEGER NOT NULL DEFAULT 0,
                |    width INTEGER NOT NULL DEFAULT 0,
                |    height INTEGER NOT NULL DEFAULT 0,
                |    imageUrlTemplate TEXT,
                |    position INTEGER NOT NULL,
                |    hash INTEGER NOT NULL,
                |    news_id TEXT,
                |    UNIQUE(imageUrl, hash)
                |)""".trimMargin(), 0)
                driver.execute(null,
                    "CREATE INDEX IF NOT EXISTS slideshow_item_idx_news_id ON db_slideshow_item(news_id)",
                    0)
                driver.execute(null,
                    "CREATE INDEX IF NOT EXISTS slideshow_item_idx_position ON db_slideshow_item(position)",
                    0)
                // People are created here without bookmarkContentId and followAction. Step 18 adds
                // both columns with ALTER TABLE, so existing rows get NULL in them.
                driver.execute(null, """CREATE TABLE IF NOT EXISTS people(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    apiId TEXT NOT NULL,
                |    firstName TEXT,
                |    lastName TEXT,
                |    fullName TEXT,
                |    url TEXT,
                |    path TEXT,
                |    jobs TEXT,
                |    country TEXT,
                |    born INTEGER NOT NULL DEFAULT 0,
                |    die INTEGER NOT NULL DEFAULT 0,
                |    biography TEXT,
                |    favorite INTEGER NOT NULL DEFAULT 0,
                |    userFavorites INTEGER,
                |    imageUrl TEXT,
                |    imageUrlTemplate TEXT,
                |    width INTEGER NOT NULL DEFAULT 0,
                |    height INTEGER NOT NULL DEFAULT 0,
                |    hash INTEGER NOT NULL DEFAULT 0,
                |    UNIQUE(apiId),
                |    UNIQUE(apiId, hash)
                |)""".trimMargin(), 0)
                driver.execute(null,
                    "CREATE INDEX IF NOT EXISTS idx_people_favorites ON people(userFavorites, favorite)",
                    0)
                driver.execute(null, """CREATE TABLE IF NOT EXISTS news_to_people(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    people_id TEXT NOT NULL,
                |    news_id TEXT NOT NULL,
                |    FOREIGN KEY (people_id) REFERENCES people(apiId) ON DELETE CASCADE,
                |    FOREIGN KEY (news_id) REFERENCES news(apiId) ON DELETE CASCADE,
                |    UNIQUE(people_id, news_id)
                |)""".trimMargin(), 0)
                driver.execute(null,
                    "CREATE INDEX IF NOT EXISTS idx_news_to_people_people_id ON news_to_people(people_id)",
                    0)
                driver.execute(null,
                    "CREATE INDEX IF NOT EXISTS idx_news_to_people_news_id ON news_to_people(news_id)",
                    0)
                driver.execute(null, """CREATE TABLE people_to_people(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    parent_people_id TEXT NOT NULL,
                |    people_id TEXT NOT NULL,
                |    UNIQUE(parent_people_id, people_id),
                |    FOREIGN KEY (parent_people_id) REFERENCES people(apiId) ON DELETE CASCADE,
                |    FOREIGN KEY (people_id) REFERENCES people(apiId) ON DELETE CASCADE
                |)""".trimMargin(), 0)
                driver.execute(null, "CREATE INDEX IF NOT EXISTS people_to_people_idx_parent_people_id_people_id ON people_to_people(parent_people_id, people_id)",
                    0)
                driver.execute(null, "CREATE INDEX IF NOT EXISTS people_to_people_idx_parent_people_id ON people_to_people(parent_people_id)",
                    0)
                driver.execute(null, """CREATE TABLE IF NOT EXISTS people_rate(
                |    id TEXT NOT NULL PRIMARY KEY,
                |    position INTEGER NOT NULL DEFAULT -1)""".trimMargin(), 0)
                driver.execute(null,
                    "CREATE INDEX IF NOT EXISTS idx_people_rate_position ON people_rate(id, position)",
                    0)
            }
            // Rebuilt so that news_id references news(apiId), matching the text values the column
            // stores. The drop discards all stored tag links.
            if (oldVersion <= 9 && newVersion > 9) {
                driver.execute(null, "DROP TABLE IF EXISTS tag_to_news", 0)
                driver.execute(null, """CREATE TABLE IF NOT EXISTS tag_to_news(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    news_id TEXT NOT NULL,
                |    tag_path TEXT NOT NULL,
                |    UNIQUE(news_id, tag_path),
                |    FOREIGN KEY (news_id) REFERENCES news(apiId) ON DELETE CASCADE
                |)""".trimMargin(), 0)
                driver.execute(null,
                    "CREATE INDEX IF NOT EXISTS idx_tag_to_news_path ON tag_to_news(tag_path)", 0)
            }
            // The drop discards every cached news row. When foreign key enforcement is on, SQLite
            // runs an implicit DELETE first, which cascades into tables that reference
            // news(apiId). The rebuilt table adds lead and leaves out tagName and tagPath.
            if (oldVersion <= 10 && newVersion > 10) {
                driver.execute(null, "DROP TABLE IF EXISTS news", 0)
                driver.execute(null, "DROP INDEX IF EXISTS news_idx_id", 0)
                driver.execute(null, "DROP INDEX IF EXISTS news_idx_path", 0)
                driver.execute(null, "DROP INDEX IF EXISTS news_idx_id_hash", 0)
                driver.execute(null, """CREATE TABLE news(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    apiId TEXT NOT NULL,
                |    title TEXT,
                |    titleSeo TEXT,
                |    lead TEXT,
                |    body TEXT,
                |    subTitle TEXT,
                |    publicationDate INTEGER NOT NULL DEFAULT 0,
                |    url TEXT NOT NULL,
                |    path TEXT,
                |    hasVideo INTEGER NOT NULL DEFAULT 0,
                |    hasSlideshow INTEGER NOT NULL DEFAULT 0,
                |    hasPictures INTEGER NOT NULL DEFAULT 0,
                |    authorId TEXT,
                |    category TEXT,
                |    keywords TEXT,
                |    imageUrl TEXT,
                |    imageUrlTemplate TEXT,
                |    width INTEGER NOT NULL DEFAULT 0,
                |    height INTEGER NOT NULL DEFAULT 0,
                |    hash INTEGER NOT NULL DEFAULT -1,
                |    UNIQUE(apiId),
                |    UNIQUE(apiId, hash)
                |)""".trimMargin(), 0)
                driver.execute(null, "CREATE INDEX IF NOT EXISTS news_idx_id ON news(apiId)", 0)
                driver.execute(null, "CREATE INDEX IF NOT EXISTS news_idx_path ON news(path)", 0)
                driver.execute(null, "CREATE INDEX IF NOT EXISTS news_idx_id_hash ON news(apiId, hash)",
                    0)
            }
            // The link table, which references the others, is dropped first, then items,
            // slideshows and news. The link table is recreated last, after the news table it now
            // references.
            if (oldVersion <= 11 && newVersion > 11) {
                driver.execute(null, "DROP TABLE IF EXISTS db_slideshow_link", 0)
                driver.execute(null, "DROP TABLE IF EXISTS db_slideshow_item", 0)
                driver.execute(null, "DROP TABLE IF EXISTS db_slideshow", 0)
                driver.execute(null, "DROP TABLE IF EXISTS news", 0)
                driver.execute(null, "DROP INDEX IF EXISTS news_idx_id", 0)
                driver.execute(null, "DROP INDEX IF EXISTS news_idx_path", 0)
                driver.execute(null, "DROP INDEX IF EXISTS news_idx_id_hash", 0)
                driver.execute(null,
                    "DROP INDEX IF EXISTS slideshow_link_idx_slideshow_id", 0)
                driver.execute(null,
                    "DROP INDEX IF EXISTS slideshow_link_idx_associated_slideshow_id", 0)
                driver.execute(null,
                    "DROP INDEX IF EXISTS slideshow_item_idx_news_id", 0)
                driver.execute(null,
                    "DROP INDEX IF EXISTS slideshow_item_idx_position", 0)
                // This db_slideshow has no news_id. Its old slideshow_idx_news_id index went away
                // with the dropped table and is not rebuilt, which matches create.
                driver.execute(null, """CREATE TABLE db_slideshow(
                |    id TEXT NOT NULL PRIMARY KEY,
                |    title TEXT,
                |    url TEXT NOT NULL,
                |    websiteUrl TEXT,
                |    publication_timestamp INTEGER NOT NULL DEFAULT 0,
                |    imageUrl TEXT,
                |    width INTEGER NOT NULL DEFAULT 0,
                |    height INTEGER NOT NULL DEFAULT 0,
                |    imageUrlTemplate TEXT,
                |    hash INTEGER NOT NULL DEFAULT -1
                |)""".trimMargin(), 0)
                // Items now point at their slideshow through slideshowId. The index on it is
                // rebuilt under the name it had before, slideshow_item_idx_news_id.
                driver.execute(null, """CREATE TABLE db_slideshow_item(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    title TEXT,
                |    copyright TEXT,
                |    imageUrl TEXT,
                |    description TEXT,
                |    isFromSlideshow INTEGER NOT NULL DEFAULT 0,
                |    width INTEGER NOT NULL DEFAULT 0,
                |    height INTEGER NOT NULL DEFAULT 0,
                |    imageUrlTemplate TEXT,
                |    position INTEGER NOT NULL,
                |    hash INTEGER NOT NULL,
                |    slideshowId TEXT,
                |    UNIQUE(imageUrl, hash)
                |)""".trimMargin(), 0)
                driver.execute(null,
                    "CREATE INDEX IF NOT EXISTS slideshow_item_idx_news_id ON db_slideshow_item(slideshowId)",
                    0)
                driver.execute(null,
                    "CREATE INDEX IF NOT EXISTS slideshow_item_idx_position ON db_slideshow_item(position)",
                    0)
                // Same layout as step 10's news plus slideshowId. Every cached news row is lost
                // again.
                driver.execute(null, """CREATE TABLE news(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    apiId TEXT NOT NULL,
                |    title TEXT,
                |    titleSeo TEXT,
                |    lead TEXT,
                |    body TEXT,
                |    subTitle TEXT,
                |    publicationDate INTEGER NOT NULL DEFAULT 0,
                |    url TEXT NOT NULL,
                |    path TEXT,
                |    hasVideo INTEGER NOT NULL DEFAULT 0,
                |    hasSlideshow INTEGER NOT NULL DEFAULT 0,
                |    hasPictures INTEGER NOT NULL DEFAULT 0,
                |    authorId TEXT,
                |    slideshowId TEXT,
                |    category TEXT,
                |    keywords TEXT,
                |    imageUrl TEXT,
                |    imageUrlTemplate TEXT,
                |    width INTEGER NOT NULL DEFAULT 0,
                |    height INTEGER NOT NULL DEFAULT 0,
                |    hash INTEGER NOT NULL DEFAULT -1,
                |    UNIQUE(apiId),
                |    UNIQUE(apiId, hash)
                |)""".trimMargin(), 0)
                driver.execute(null, "CREATE INDEX IF NOT EXISTS news_idx_id ON news(apiId)", 0)
                driver.execute(null, "CREATE INDEX IF NOT EXISTS news_idx_path ON news(path)", 0)
                driver.execute(null, "CREATE INDEX IF NOT EXISTS news_idx_id_hash ON news(apiId, hash)",
                    0)
                // The link now pairs two news items by apiId instead of two slideshows. It is
                // created after news so that the referenced table exists.
                driver.execute(null, """CREATE TABLE db_slideshow_link(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    news_with_slideshow_id TEXT NOT NULL,
                |    associated_news_with_slideshow_id TEXT NOT NULL,
                |    UNIQUE(news_with_slideshow_id, associated_news_with_slideshow_id),
                |    FOREIGN KEY (news_with_slideshow_id) REFERENCES news(apiId) ON DELETE CASCADE,
                |    FOREIGN KEY (associated_news_with_slideshow_id) REFERENCES news(apiId) ON DELETE CASCADE
                |)""".trimMargin(), 0)
                driver.execute(null,
                    "CREATE INDEX IF NOT EXISTS slideshow_link_idx_slideshow_id ON db_slideshow_link(news_with_slideshow_id)",
                    0)
                driver.execute(null,
                    "CREATE INDEX IF NOT EXISTS slideshow_link_idx_associated_slideshow_id ON db_slideshow_link(associated_news_with_slideshow_id)",
                    0)
            }
            // Rewrites menu rows holding the one stored color value to the other value, leaving
            // other colors alone. OR IGNORE skips a row whose update would break a constraint
            // instead of aborting the statement. Step 13 drops db_menu, so rows changed here do
            // not survive when both steps run in one upgrade.
            if (oldVersion <= 12 && newVersion > 12) {
                driver.execute(null, "UPDATE OR IGNORE db_menu SET color = 15538994 WHERE color = 1624760",
                    0)
            }
            // Dropping and recreating empties the menu table and brings in the infeedAdAlias,
            // analyticsId, hash_code and hidden columns. The position index name is dropped first
            // so that the create below builds it on the new table.
            if (oldVersion <= 13 && newVersion > 13) {
                driver.execute(null, "DROP TABLE IF EXISTS db_menu", 0)
                driver.execute(null, "DROP INDEX IF EXISTS db_menu_idx_position", 0)
                driver.execute(null, """CREATE TABLE db_menu(
                |    id INTEGER NOT NULL PRIMARY KEY,
                |    title TEXT,
                |    filter TEXT,
                |    infeedAdAlias TEXT,
                |    analyticsId TEXT,
                |    color INTEGER NOT NULL DEFAULT -1,
                |    position INTEGER NOT NULL DEFAULT 0,
                |    hash_code INTEGER NOT NULL DEFAULT 0,
                |    hidden INTEGER DEFAULT 0,
                |    deeplink TEXT
                |)""".trimMargin(), 0)
                driver.execute(null, "CREATE INDEX IF NOT EXISTS db_menu_idx_position ON db_menu(position)",
                    0)
            }
            // Matches only an existing menu row with id 2. If step 13 ran in the same upgrade the
            // table is empty, so this only changes data when upgrading from exactly version 14.
            if (oldVersion <= 14 && newVersion > 14) {
                driver.execute(null,
                    "UPDATE db_menu SET analyticsId = 'photos' WHERE id = 2", 0)
            }
            // First ordering table, without contentType. Step 18 drops it and rebuilds it with a
            // NOT NULL contentType and a two-column index.
            if (oldVersion <= 15 && newVersion > 15) {
                driver.execute(null, """CREATE TABLE IF NOT EXISTS news_ordering(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    position INTEGER NOT NULL DEFAULT 0,
                |    newsApiId TEXT NOT NULL,
                |    UNIQUE(newsApiId),
                |    FOREIGN KEY (newsApiId) REFERENCES news(apiId) ON DELETE CASCADE
                |)""".trimMargin(), 0)
                driver.execute(null,
                    "CREATE INDEX IF NOT EXISTS idx_news_ordering_position ON news_ordering(position)",
                    0)
            }
            // Adds stories and their news links, and installs a trigger that keeps
            // story.readStatus in step with the per-item read flags.
            if (oldVersion <= 16 && newVersion > 16) {
                driver.execute(null, """CREATE TABLE story(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    apiId TEXT UNIQUE,
                |    title TEXT,
                |    publicationDate INTEGER NOT NULL,
                |    modificationDate INTEGER,
                |    readStatus INTEGER NOT NULL DEFAULT 0
                |)""".trimMargin(), 0)
                driver.execute(null, "CREATE INDEX IF NOT EXISTS story_idx_api_id ON story(apiId)", 0)
                driver.execute(null, """CREATE TABLE IF NOT EXISTS news_to_story(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    story_id TEXT NOT NULL,
                |    news_id TEXT NOT NULL,
                |    position INTEGER NOT NULL DEFAULT -1,
                |    read INTEGER NOT NULL DEFAULT 0,
                |    FOREIGN KEY (story_id) REFERENCES story(apiId) ON DELETE CASCADE,
                |    FOREIGN KEY (news_id) REFERENCES news(apiId) ON DELETE CASCADE,
                |    UNIQUE(story_id, news_id)
                |)""".trimMargin(), 0)
                driver.execute(null,
                    "CREATE INDEX IF NOT EXISTS idx_news_to_story_id ON news_to_story(story_id)", 0)
                driver.execute(null,
                    "CREATE INDEX IF NOT EXISTS idx_news_to_story_position ON news_to_story(position)",
                    0)
                // After any UPDATE touching read, the story named by old.story_id gets readStatus
                // = (COUNT == SUM) over its links. Example: three items read 1, 1, 0 give 3 == 2,
                // so readStatus becomes 0; once all three are 1 it is 3 == 3, so 1. Inserts and
                // deletes on news_to_story do not fire the trigger.
                driver.execute(null, """CREATE TRIGGER IF NOT EXISTS update_story_read_status AFTER UPDATE OF read ON news_to_story
                |BEGIN
                |UPDATE story SET readStatus = (SELECT COUNT(news_to_story.news_id) == SUM(news_to_story.read) FROM news_to_story WHERE story_id = old.story_id) WHERE apiId = old.story_id;
                |END""".trimMargin(), 0)
            }
            // Moves the old favorite flag into userFavorites. For example, a person with favorite
            // = 1 ends with favorite = 0 and userFavorites = 1. Rows with favorite = 0 are left
            // alone, so their userFavorites keeps its current value, possibly NULL.
            if (oldVersion <= 17 && newVersion > 17) {
                driver.execute(null,
                    "UPDATE people SET favorite = 0, userFavorites = 1 WHERE favorite = 1", 0)
            }
            // news_ordering is rebuilt rather than altered because the new contentType column is
            // NOT NULL with no default. Adding such a column through SQLite's ALTER TABLE is not
            // allowed. Existing ordering rows are lost.
            if (oldVersion <= 18 && newVersion > 18) {
                driver.execute(null, "DROP TABLE IF EXISTS news_ordering", 0)
                driver.execute(null, "DROP INDEX IF EXISTS idx_news_ordering_position", 0)
                // Gives step 18 databases the same people(apiId) index that create builds.
                driver.execute(null, "CREATE INDEX IF NOT EXISTS idx_people_api_id ON people(apiId)",
                    0)
                driver.execute(null, """CREATE TABLE IF NOT EXISTS news_ordering(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    position INTEGER NOT NULL DEFAULT 0,
                |    newsApiId TEXT NOT NULL,
                |    contentType INTEGER NOT NULL,
                |    UNIQUE(newsApiId),
                |    FOREIGN KEY (newsApiId) REFERENCES news(apiId) ON DELETE CASCADE
                |)""".trimMargin(), 0)
                driver.execute(null, "CREATE INDEX IF NOT EXISTS idx_news_ordering_position ON news_ordering(position, contentType)",
                    0)
                // Existing people rows get NULL in both new columns. New inserts may set them, and
                // bookmarkContentId gains its own index below.
                driver.execute(null,
                    "ALTER TABLE people ADD COLUMN bookmarkContentId TEXT", 0)
                driver.execute(null,
                    "ALTER TABLE people ADD COLUMN followAction TEXT", 0)
                driver.execute(null, "CREATE INDEX IF NOT EXISTS idx_people_bookmark_content_id ON people(bookmarkContentId)",
                    0)
            }
            // Replaces db_video with a table named video that adds a NOT NULL duration column. No
            // rows are copied, so stored videos are lost.
            if (oldVersion <= 19 && newVersion > 19) {
                driver.execute(null, "DROP TABLE IF EXISTS db_video", 0)
                // Index names are global in the schema. If the old names were still present, the
                // IF NOT EXISTS creates below would find them and build nothing on video.
                driver.execute(null, "DROP INDEX IF EXISTS video_idx_news_id", 0)
                driver.execute(null, "DROP INDEX IF EXISTS video_idx_provider_id", 0)
                driver.execute(null, """CREATE TABLE video(
                |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    newsId TEXT UNIQUE,
                |    title TEXT,
                |    duration INTEGER NOT NULL,
                |    pictureUrl TEXT,
                |    embedHtml TEXT,
                |    directUrl TEXT,
                |    htlmUrl TEXT,
                |    provider TEXT,
                |    providerId TEXT,
                |    parentVideoId INTEGER
                |)""".trimMargin(), 0)
                driver.execute(null, "CREATE INDEX IF NOT EXISTS video_idx_news_id ON video(newsId)",
                    0)
                driver.execute(null, "CREATE INDEX IF NOT EXISTS video_idx_provider_id ON video(providerId)",
                    0)
            }
            // ALTER TABLE leaves mainPeopleId NULL on every existing news row. The index lets news
            // be found by that column.
            if (oldVersion <= 20 && newVersion > 20) {
                driver.execute(null, "ALTER TABLE news ADD COLUMN mainPeopleId TEXT", 0)
                driver.execute(null, "CREATE INDEX IF NOT EXISTS news_idx_main_people ON news(mainPeopleId)",
                    0)
            }
            // Adds the settings table at the layout create uses, with syncEnabled defaulting to 1.
            if (oldVersion <= 21 && newVersion > 21) {
                driver.execute(null, """CREATE TABLE IF NOT EXISTS settings(
                |    id INTEGER NOT NULL PRIMARY KEY,
                |    syncEnabled INTEGER NOT NULL DEFAULT 1
                |)""".trimMargin(), 0)
                // Runs in the same step that creates settings, after the CREATE, and is handed the
                // same driver.
                DefaultValuesWriter().write(driver)
            }
        }
    }
}
