/*
 * Declares a closeable database connection that begins plain or write transactions and runs SQL
 * with an optional identifier, a parameter count and a binder lambda applied to the prepared
 * statement. VersionCallback lets a caller create or upgrade the schema.
 */
package unnamed

import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlPreparedStatement
import java.io.Closeable

interface StorageConnection : Closeable {

  fun beginTransaction(): Transacter.Transaction
  fun beginWriteTransaction(): Transacter.Transaction

  fun openDatabase(identifier: Int?, sql: String, parameters: Int,
                   binders: (SqlPreparedStatement.() -> Unit)?): Database

  fun migrateDatabase(identifier: Int?, sql: String, parameters: Int,
                   binders: (SqlPreparedStatement.() -> Unit)?)

  interface VersionCallback {
    fun onCreate(connection: StorageConnection)
    fun onUpgrade(connection: StorageConnection, oldVersion: Int, newVersion: Int)
    val version: Int
  }
}
