/*
 * Reads and writes MenuContent as a JSON object whose only key is menu, handing the list to a
 * Moshi adapter for MenuItem. The property has no default, so parsing needs no mask or reflective
 * constructor. It fails if the list is missing or null.
 */
package tv.zenbetix.people.data.network.pojo

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MenuContentJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MenuContent>() {
    private val options =
        JsonReader.Options.of(
            "menu",
        )
    private val menuAdapter =
        moshi.adapter<List<MenuItem>>(
            Types.newParameterizedType(
                List::class.java,
                MenuItem::class.java,
            ),
            emptySet(),
            "menu",
        )

    override fun toString() = "GeneratedJsonAdapter(MenuContent)"

    override fun fromJson(reader: JsonReader): MenuContent {
        var menu: List<MenuItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for menu fails here at once instead of falling through
                    // to the missing-property check below.
                    menu =
                        menuAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("menu", "menu", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // menu is still null here only when the key never appeared, and that case throws
        // missingProperty.
        return MenuContent(
            menu = menu ?: throw Util.missingProperty("menu", "menu", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: MenuContent?,
    ) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("menu")
        menuAdapter.toJson(writer, value.menu)

        writer.endObject()
    }
}
