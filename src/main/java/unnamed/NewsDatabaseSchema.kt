package unnamed

import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass

/**
 * The schema that creates and upgrades the news cache.
 */
val KClass<NewsDatabase>.schema: SqlDriver.Schema
  get() = NewsDatabase.DatabaseCallback
