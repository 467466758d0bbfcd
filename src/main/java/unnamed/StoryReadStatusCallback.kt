/*
 * Wraps the NewsDatabase schema, adding default values and a trigger after creation, while
 * migration goes straight to that schema.
 */
package unnamed

import com.squareup.sqldelight.db.SqlDriver

class StoryReadStatusCallback(
    val defaultValues: DefaultValuesWriter,
    override val version: Int = 21
) : SqlDriver.Schema {
    override fun create(driver: SqlDriver) {
        NewsDatabase::class.schema.create(driver)
        defaultValues.write(driver)
        // After any read update on a link row, sets that story's readStatus true only if all its
        // links are read, e.g. 3 links with read summing to 3; 2 of 3 gives false.
        driver.execute(
            null,
            """
                CREATE TRIGGER IF NOT EXISTS update_story_read_status AFTER UPDATE OF read ON news_to_story
                BEGIN
                UPDATE story SET readStatus = (SELECT COUNT(news_to_story.news_id) == SUM(news_to_story.read) FROM news_to_story WHERE story_id = old.story_id) WHERE apiId = old.story_id;
                END;
            """.trimIndent(),
            0
        )
    }

    override fun migrate(driver: SqlDriver, oldVersion: Int, newVersion: Int) {
        NewsDatabase::class.schema.migrate(driver, oldVersion, newVersion)
    }
}
