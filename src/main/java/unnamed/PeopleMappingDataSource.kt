package unnamed

import android.content.Context
import android.database.sqlite.SQLiteDatabase

/**
 * The bundled table of old people ids to new ones, opened from the app's assets on first lookup
 * and kept open for the rest of the migration.
 */
class PeopleMappingDataSource(val context: Context) {
  var mappingDatabase: SQLiteDatabase? = null
}
