package unnamed

import android.text.TextUtils

/**
 * Items containing ";" do not round-trip: ["a;b"] is stored as "a;b" and read back as ["a", "b"].
 */
class StringListConverter : cja<List<String>, String> {
    override fun b(databaseValue: String): List<String> {
        return databaseValue.split(";").toList()
    }

    override fun a(value: List<String>): String {
        return TextUtils.join(";", value)
    }
}
