package unnamed

import android.content.Context
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.squareup.sqldelight.db.SqlDriver

/**
 * Opens the news cache: one SQLite file through the Android driver, created and upgraded by
 * StoryReadStatusCallback, and the NewsDatabase on top of it.
 */
class StorageHolder {
  fun openDriver(context: Context, name: String? = DATABASE_NAME): SqlDriver = AndroidSqliteDriver(
    StoryReadStatusCallback(DefaultValuesWriter(), NewsDatabase.DatabaseCallback.version),
    context,
    name
  )

  companion object {
    const val DATABASE_NAME = "news.db"

    @JvmStatic
    fun openDatabase(driver: SqlDriver): NewsDatabase =
      NewsDatabase(driver, InfeedAdConfig(StringListConverter()), KeywordsColumnHolder(StringListConverter()))
  }
}
