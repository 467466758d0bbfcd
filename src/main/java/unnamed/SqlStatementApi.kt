package unnamed

import com.squareup.sqldelight.db.SqlCursor

/**
 * A statement of the Android driver: values are bound by 1-based index, then it is executed
 * (a change) or queried (rows).
 */
internal interface SqlStatementApi {
  fun bindLong(index: Int, data: Long?)
  fun bindString(index: Int, data: String?)
  fun executeQuery(): SqlCursor
  fun execute()
  fun close()
}
