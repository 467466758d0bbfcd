// A stand-in for a Firebase Realtime Database snapshot (com.google.firebase.database), not the real
// SDK: a node's JSON, mapped to an object by getValue: each key sets the field of that name
// (fields marked @Exclude are left out), converting JSON numbers, booleans, strings and objects.
package com.google.firebase.database

import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import java.lang.reflect.Field
import java.lang.reflect.Modifier

class DataSnapshot internal constructor(val key: String, private val json: String) {

    /** The node as an object of [valueType], or null when the node is empty. */
    fun <T> getValue(valueType: Class<T>): T? {
        val value = try {
            JSONTokener(json).nextValue()
        } catch (e: JSONException) {
            throw DatabaseException("Node $key is not JSON", e)
        }
        if (value == JSONObject.NULL) return null
        return valueType.cast(convert(value, valueType))
    }

    private fun convert(value: Any, type: Class<*>): Any? = when {
        value == JSONObject.NULL -> null
        type == String::class.java -> value.toString()
        type == Boolean::class.javaPrimitiveType || type == Boolean::class.javaObjectType ->
            value as? Boolean ?: throw DatabaseException("Expected a boolean in $key, got $value")
        type == Int::class.javaPrimitiveType || type == Int::class.javaObjectType -> number(value).toInt()
        type == Long::class.javaPrimitiveType || type == Long::class.javaObjectType -> number(value).toLong()
        type == Float::class.javaPrimitiveType || type == Float::class.javaObjectType -> number(value).toFloat()
        type == Double::class.javaPrimitiveType || type == Double::class.javaObjectType -> number(value).toDouble()
        value is JSONObject -> toObject(value, type)
        else -> throw DatabaseException("Can't convert $value to ${type.name} in $key")
    }

    private fun number(value: Any) = value as? Number ?: throw DatabaseException("Expected a number in $key, got $value")

    private fun toObject(node: JSONObject, type: Class<*>): Any {
        val target = try {
            type.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        } catch (e: ReflectiveOperationException) {
            throw DatabaseException("${type.name} needs a constructor without arguments", e)
        }
        for (name in node.keys()) {
            val field = findField(type, name) ?: continue
            field.isAccessible = true
            val value = convert(node.get(name), field.type)
            if (value != null || !field.type.isPrimitive) field.set(target, value)
        }
        return target
    }

    private fun findField(type: Class<*>, name: String): Field? {
        var c: Class<*>? = type
        while (c != null && c != Any::class.java) {
            c.declaredFields.firstOrNull {
                it.name == name && !Modifier.isStatic(it.modifiers) && !it.isAnnotationPresent(Exclude::class.java)
            }?.let { return it }
            c = c.superclass
        }
        return null
    }
}
