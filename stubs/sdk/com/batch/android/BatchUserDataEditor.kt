// A stand-in for the Batch SDK's user data editor (com.batch.android), not the real SDK. Changes
// are collected and applied to the in-memory tag collections on save().
package com.batch.android

class BatchUserDataEditor internal constructor(private val tagCollections: MutableMap<String, MutableSet<String>>) {
    private val changes = mutableListOf<(MutableMap<String, MutableSet<String>>) -> Unit>()

    fun addTag(collection: String, tag: String): BatchUserDataEditor = apply {
        changes.add { it.getOrPut(collection) { mutableSetOf() }.add(tag) }
    }

    fun removeTag(collection: String, tag: String): BatchUserDataEditor = apply {
        changes.add { it[collection]?.remove(tag) }
    }

    fun clearTagCollection(collection: String): BatchUserDataEditor = apply {
        changes.add { it.remove(collection) }
    }

    fun save() {
        synchronized(tagCollections) { changes.forEach { it(tagCollections) } }
        changes.clear()
    }
}
