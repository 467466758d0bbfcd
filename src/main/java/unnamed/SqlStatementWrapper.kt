/*
 * Adapts a SupportSQLiteStatement to SqlStatementApi for write statements only. Null arguments are
 * bound as SQL NULL, execute and close pass straight through, and executeQuery always throws
 * UnsupportedOperationException.
 */
package unnamed

import androidx.sqlite.db.SupportSQLiteStatement
import com.squareup.sqldelight.db.SqlCursor

internal class SqlStatementWrapper(val statement: SupportSQLiteStatement): SqlStatementApi {

  override fun bindLong(index: Int, data: Long?) {
    if(data == null) {
      statement.bindNull(index)
    } else {
      statement.bindLong(index, data)
    }
  }

  override fun bindString(index: Int, data: String?) {
    if(data == null) {
      statement.bindNull(index)
    } else {
      statement.bindString(index, data)
    }
  }

  override fun executeQuery(): SqlCursor {
    throw UnsupportedOperationException()
  }

  override fun execute() {
    statement.execute()
  }

  override fun close() {
    statement.close()
  }
}
