/*
 * Adapts an Android cursor to SQLDelight's SqlCursor: next advances one row, each getter reads the
 * current row by column index, and close releases the cursor.
 */
package unnamed

import android.database.Cursor
import com.squareup.sqldelight.db.SqlCursor

/**
 * The rows of an Android cursor, read by column index.
 */
internal class CursorQueryResult(private val cursor: Cursor) : SqlCursor {
  override fun next(): Boolean = cursor.moveToNext()

  /**
   * Each getter checks isNull first, so a SQL NULL reads as null.
   */
  override fun getString(index: Int): String? = if (cursor.isNull(index)) null else cursor.getString(index)

  override fun getLong(index: Int): Long? = if (cursor.isNull(index)) null else cursor.getLong(index)

  override fun getBytes(index: Int): ByteArray? = if (cursor.isNull(index)) null else cursor.getBlob(index)

  override fun getDouble(index: Int): Double? = if (cursor.isNull(index)) null else cursor.getDouble(index)

  override fun close() = cursor.close()
}
