/*
 * Describes one stored activity row and keeps every SQL string for its table next to the cursor
 * decoder that reads rows back.
 */
package tv.zenbetix.witness.mediarithmics.data.db.model

import android.database.Cursor

interface DbActivity {

    val id: Long
    val json: String?
    val status: Boolean?
    val lastModified: Long

    data class Impl(
        override val id: Long,
        override val json: String?,
        override val status: Boolean?,
        override val lastModified: Long
    ) : DbActivity

    companion object {
        const val TABLE_NAME = "activity"

        const val _ID = "_id"
        const val JSON = "json"
        const val STATUS = "status"
        const val LAST_MODIFIED = "last_modified"

        /**
         * The column order here fixes the indexes 0 to 3 that fromCursor reads from SELECT *
         * results.
         */
        const val CREATE_TABLE = "CREATE TABLE ${TABLE_NAME}(\n" +
                "    ${_ID} INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                "    $JSON TEXT,\n" +

                "    $STATUS INTEGER DEFAULT 0,\n" +
                "    $LAST_MODIFIED INTEGER NOT NULL\n" +
                ")"

        const val CREATE_INDEX_ACTIVITY_STATUS =
            "CREATE INDEX IF NOT EXISTS ${TABLE_NAME}_idx_${STATUS} ON $TABLE_NAME($STATUS)"

        const val CREATE_INDEX_LAST_MODIFIED =
            "CREATE INDEX IF NOT EXISTS ${TABLE_NAME}_idx_${LAST_MODIFIED} ON $TABLE_NAME($LAST_MODIFIED)"


        const val SQL_SELECT_ALL = "SELECT * FROM $TABLE_NAME " +
                "ORDER BY $LAST_MODIFIED ASC"

        /**
         * No _id is supplied, so AUTOINCREMENT assigns a new id to each inserted row.
         */
        const val SQL_INSERT_ITEM = "INSERT OR REPLACE INTO $TABLE_NAME(" +
                "$JSON, $STATUS, $LAST_MODIFIED) " +
                "VALUES(?, ?, ?)"

        const val SQL_DELETE_ITEM = "DELETE from $TABLE_NAME where _id = ?"

        /**
         * With a bound limit of 50, this returns the 50 rows with the smallest last_modified
         * values, oldest first.
         */
        const val SQL_SELECT_FIRST_PAGE = SQL_SELECT_ALL + " LIMIT ?"
        const val HAS_ACTIVITIES = "SELECT COUNT($_ID) > 0 FROM $TABLE_NAME"

        /**
         * The nullable json and status columns are checked for null first. A status of 1 maps to
         * true, and any other integer, such as 0, maps to false.
         */
        fun fromCursor(cursor: Cursor): DbActivity {
            return Impl(
                cursor.getLong(0),
                if (cursor.isNull(1)) null else cursor.getString(1),
                if (cursor.isNull(2)) null else cursor.getInt(2) == 1,

                cursor.getLong(3)
            )
        }
    }
}
