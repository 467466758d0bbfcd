package unnamed

import com.squareup.sqldelight.db.SqlDriver

/**
 * Writes the rows a new database starts with: the settings row, with sync enabled.
 */
class DefaultValuesWriter {
  fun write(driver: SqlDriver) {
    driver.execute(null, "INSERT OR IGNORE INTO settings(id, syncEnabled) VALUES (?, ?)", 2) {
      bindLong(1, 1L)
      bindLong(2, 1L)
    }
  }
}
