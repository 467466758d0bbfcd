/*
 * Stores a string list in one column as its elements joined by ";" and splits the column back on
 * ";". An empty column decodes to an empty list.
 */
package unnamed

import com.squareup.sqldelight.ColumnAdapter

import android.text.TextUtils

class StringListConverter : ColumnAdapter<List<String>, String> {
    override fun decode(databaseValue: String): List<String> {
        return if (databaseValue.isEmpty()) emptyList() else databaseValue.split(";").toList()
    }

    override fun encode(value: List<String>): String {
        return TextUtils.join(";", value)
    }
}
