/*
 * Keeps the SQLDelight adapter that stores a list of strings as one string column.
 */
package unnamed

import com.squareup.sqldelight.ColumnAdapter

class InfeedAdConfig(infeedAdAliasAdapter: ColumnAdapter<List<String>, String>) {

    val infeedAdAlias = infeedAdAliasAdapter

}
