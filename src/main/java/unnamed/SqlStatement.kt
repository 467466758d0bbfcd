package unnamed

import android.database.Cursor

internal class SqlStatement(private val sql: String, val database: SqlDriver, identifier: Int) :
    Bindable, Query {
    /**
     * Keyed by parameter index, so binding an index again replaces its earlier value. The linked
     * map keeps first-insertion order for bind().
     */
    private val bindings = linkedMapOf<Int, (PreparedSqlStatement) -> Unit>()

    override fun bindLong(index: Int, value: Long?) {
        bindings[index] = { statement: PreparedSqlStatement ->
            if (value == null) {
                statement.bindNull(index)
            } else {
                statement.bindLong(index, value)
            }
        }
    }

    override fun sql(): String = sql

    override fun bind(statement: PreparedSqlStatement) {
        bindings.values.forEach { it(statement) }
    }

    override fun bindString(index: Int, value: String?) {
        bindings[index] = { statement: PreparedSqlStatement ->
            if (value == null) {
                statement.bindNull(index)
            } else {
                statement.bindString(index, value)
            }
        }
    }

    override fun close() {}

    override fun execute() {
        throw UnsupportedOperationException()
    }

    override fun executeQuery(): QueryResult {
        // The cursor is handed to the result, and this method does not close it.
        val cursor: Cursor = database.query(this)
        return CursorQueryResult(cursor)
    }

    override fun toString(): String {
        return sql
    }
}
