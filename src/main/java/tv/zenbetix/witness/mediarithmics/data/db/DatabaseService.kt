/*
 * Holds one process-wide DataSource built lazily on the application context. It uses a volatile
 * field and a second null check inside the lock, so concurrent first calls create one instance.
 */
package tv.zenbetix.witness.mediarithmics.data.db

import android.content.Context

object DatabaseService {
    private var ctx: Context? = null

    @Volatile
    private var dataSource: DataSource? = null

    fun getDataSource(context: Context): DataSource {
        if (dataSource == null) {
            synchronized(context.applicationContext) {
                if (dataSource != null) return dataSource!!
                ctx = context.applicationContext
                val dbInstance = DatabaseSQLActivity(
                    context.applicationContext
                )
                dataSource = DataSource(
                    dbInstance
                )
            }
        }
        return dataSource!!
    }
}
