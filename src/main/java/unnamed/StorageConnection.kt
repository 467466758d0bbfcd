package unnamed

import java.io.Closeable

/**
 * Closeable: release it with close() or use() when finished.
 */
interface StorageConnection : Closeable {

  fun beginTransaction(): BaseQueries.Transaction
  fun beginWriteTransaction(): BaseQueries.Transaction

  fun openDatabase(identifier: Int?, sql: String, parameters: Int,
                   binders: (SqlDatabase.() -> Unit)?): Database

  fun migrateDatabase(identifier: Int?, sql: String, parameters: Int,
                   binders: (SqlDatabase.() -> Unit)?)

  /**
   * Callbacks get the connection as an argument, and onUpgrade gets both the old and new version
   * numbers.
   */
  interface VersionCallback {
    fun onCreate(connection: StorageConnection)
    fun onUpgrade(connection: StorageConnection, oldVersion: Int, newVersion: Int)
    val version: Int
  }
}
