/*
 * Opens the SQLite database file and creates the activity table with its status and last_modified
 * indexes. It migrates or rebuilds the table when the stored schema version differs from VERSION.
 */
package tv.zenbetix.witness.mediarithmics.data.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import tv.zenbetix.witness.mediarithmics.data.db.model.DbActivity

class DatabaseSQLActivity(ctx: Context) :
    SQLiteOpenHelper(ctx, NAME, null, VERSION) {

    companion object {
        const val NAME = "witness-mediarithmics.db"
        const val VERSION = 2
    }

    override fun onCreate(database: SQLiteDatabase?) {
        database?.run {
            execSQL(DbActivity.CREATE_TABLE)
            execSQL(DbActivity.CREATE_INDEX_ACTIVITY_STATUS)
            execSQL(DbActivity.CREATE_INDEX_LAST_MODIFIED)
        }

    }

    override fun onDowngrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        dropAndCreate(db)
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        val upgradeVersion = oldVersion + 1
        // Only an upgrade from version 1 keeps the data. oldVersion 1 gives 2, which equals
        // VERSION, so only the last_modified index is added. Any other starting version drops and
        // recreates the table.
        when (upgradeVersion) {
            VERSION -> {
                db?.run {
                    execSQL(DbActivity.CREATE_INDEX_LAST_MODIFIED)
                }
            }
            else -> {
                dropAndCreate(db)
            }
        }

    }

    private fun dropAndCreate(db: SQLiteDatabase?) {
        db?.execSQL("drop table if exists ${DbActivity.TABLE_NAME}")
        onCreate(db)
    }
}
