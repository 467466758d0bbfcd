/*
 * Stores activity records as JSON text in a SQLite table and reads them back oldest-first in
 * pages. Callers add rows with a status flag, read a page with getActivities, then delete those
 * same rows by id in one transaction. The compiled statements are built lazily on first use and
 * reused, and each call binds fresh arguments to them.
 */
package tv.zenbetix.witness.mediarithmics.data.db

import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteStatement
import tv.zenbetix.witness.mediarithmics.data.db.model.DbActivity

class DataSource(
    private val openHelper: SQLiteOpenHelper
) {

    private val insertActivityStatement: SQLiteStatement by lazy {
        openHelper.readableDatabase.compileStatement(
            DbActivity.SQL_INSERT_ITEM
        )
    }

    private val removeActivityStatement: SQLiteStatement by lazy {
        openHelper.readableDatabase.compileStatement(
            DbActivity.SQL_DELETE_ITEM
        )
    }

    private val selectStatement: SQLiteStatement by lazy {
        openHelper.readableDatabase.compileStatement(
            DbActivity.SQL_SELECT_FIRST_PAGE
        )
    }

    private val countStatement: SQLiteStatement by lazy {
        openHelper.readableDatabase.compileStatement(
            DbActivity.HAS_ACTIVITIES
        )
    }

    fun getActivities(pageSize: Int): List<DbActivity> {
        return selectStatement.run {
            bindLong(1, pageSize.toLong())
            openHelper.readableDatabase.rawQuery(
                DbActivity.SQL_SELECT_FIRST_PAGE,
                arrayOf(pageSize.toString())
            )
        }.use {
            // An empty table gives an empty list without allocating one.
            if (!it.moveToFirst()) {
                return listOf()
            }

            val activities = ArrayList<DbActivity>(it.count)
            do {
                activities.add(DbActivity.fromCursor(it))
            } while (it.moveToNext())

            return activities
        }
    }

    fun hasActivities(): Boolean {
        // The query evaluates COUNT > 0, so SQLite returns 1 when at least one row exists and 0
        // otherwise.
        return countStatement.simpleQueryForLong() == 1L
    }

    /**
     * Synchronized because one shared insert statement is rebound and executed, so concurrent
     * callers could otherwise overwrite each other's bindings.
     */
    @Synchronized
    fun insertOrUpdateActivity(data: String, status: Boolean) {
        insertActivityStatement.run {
            bindString(1, data)
            // Status is stored as 1 for true and 0 for false, which is how fromCursor decodes it.
            bindLong(2, if (status) 1 else 0)
            bindLong(3, System.currentTimeMillis())
            executeInsert()
        }
    }

    fun removeActivities(activities: List<DbActivity>) {
        openHelper.readableDatabase.beginTransaction()
        try {

            for (activity in activities) {
                removeActivityStatement.run {
                    bindLong(1, activity.id)
                    executeUpdateDelete()
                }
            }
            // Without this call, endTransaction rolls back every delete in the batch.
            openHelper.readableDatabase.setTransactionSuccessful()
        } finally {
            openHelper.readableDatabase.endTransaction()
        }
    }

}
