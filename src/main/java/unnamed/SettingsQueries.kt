package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The settings row (id 1) that DefaultValuesWriter writes when the database is created.
 */
class SettingsQueries(val driver: SqlDriver) : TransacterImpl(driver) {
  val syncEnabledQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  fun isSyncEnabled(): Query<Boolean> = Query(1_644_090_217, syncEnabledQueries, driver, "Settings.sq",
      "isSyncEnabled", """SELECT syncEnabled FROM settings WHERE id = 1""") { cursor ->
    cursor.getLong(0)!! == 1L
  }
}
