/*
 * Stores parameter bindings for one SQL string and applies them when the Support SQLite database
 * runs it as a query, wrapping the cursor as a SqlCursor. Each binding is a deferred action that
 * bindTo replays on the program the database compiles.
 */
package unnamed

import android.database.Cursor
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery
import com.squareup.sqldelight.db.SqlCursor

internal class SqlStatement(private val sql: String, val database: SupportSQLiteDatabase, private val identifier: Int) :
    SqlStatementApi, SupportSQLiteQuery {
    /**
     * Keyed by parameter index, so binding an index again replaces its earlier value. The linked
     * map keeps first-insertion order for bindTo().
     */
    private val bindings = linkedMapOf<Int, (SupportSQLiteProgram) -> Unit>()

    override fun bindLong(index: Int, value: Long?) {
        // The value is captured now and bound only when bindTo runs; a null value becomes
        // bindNull.
        bindings[index] = { statement: SupportSQLiteProgram ->
            if (value == null) {
                statement.bindNull(index)
            } else {
                statement.bindLong(index, value)
            }
        }
    }

    override fun getSql(): String = sql

    /**
     * The database calls this during query(this), after compiling getSql(); the actions run in the
     * order their indexes were first bound.
     */
    override fun bindTo(statement: SupportSQLiteProgram) {
        bindings.values.forEach { it(statement) }
    }

    override fun bindString(index: Int, value: String?) {
        bindings[index] = { statement: SupportSQLiteProgram ->
            if (value == null) {
                statement.bindNull(index)
            } else {
                statement.bindString(index, value)
            }
        }
    }

    /**
     * Does nothing, so stored bindings stay until the object is dropped.
     */
    override fun close() {}

    override fun execute() {
        // Only queries are supported through this class.
        throw UnsupportedOperationException()
    }

    override fun executeQuery(): SqlCursor {
        // query(this) reads getSql and calls bindTo before returning the cursor.
        val cursor: Cursor = database.query(this)
        return CursorQueryResult(cursor)
    }

    override fun getArgCount(): Int = identifier

    override fun toString(): String {
        return sql
    }
}
