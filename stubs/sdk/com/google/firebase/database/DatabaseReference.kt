// A stand-in for a Firebase Realtime Database node (com.google.firebase.database), not the real SDK.
// Each listener added gets the node as read from the stub server, on the main thread, or
// onCancelled when it can't be read. A node kept synced keeps its last snapshot, which later
// listeners get at once.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class DatabaseReference internal constructor(private val path: String) {
    private val listeners = mutableSetOf<ValueEventListener>()
    private var synced = false
    private var cached: DataSnapshot? = null
    private val main = Handler(Looper.getMainLooper())

    fun keepSynced(keepSynced: Boolean) {
        synchronized(this) {
            synced = keepSynced
            if (!keepSynced) cached = null
        }
    }

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        val snapshot = synchronized(this) {
            listeners.add(listener)
            cached
        }
        if (snapshot != null) {
            main.post { deliver(listener, snapshot) }
        } else {
            Thread { read(listener) }.start()
        }
        return listener
    }

    fun removeEventListener(listener: ValueEventListener) {
        synchronized(this) { listeners.remove(listener) }
    }

    private fun read(listener: ValueEventListener) {
        try {
            val snapshot = DataSnapshot(path.substringAfterLast('/'), fetch())
            synchronized(this) { if (synced) cached = snapshot }
            main.post { deliver(listener, snapshot) }
        } catch (e: IOException) {
            main.post {
                if (synchronized(this) { listener in listeners }) {
                    listener.onCancelled(DatabaseError(DatabaseError.DISCONNECTED, "Can't read $path: ${e.message}"))
                }
            }
        }
    }

    private fun deliver(listener: ValueEventListener, snapshot: DataSnapshot) {
        if (synchronized(this) { listener in listeners }) listener.onDataChange(snapshot)
    }

    private fun fetch(): String {
        val base = System.getProperty("stub.base.url") ?: throw IOException("stub.base.url is not set")
        val connection = URL(base.removeSuffix("/") + "/" + path.trim('/') + ".json").openConnection() as HttpURLConnection
        try {
            if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IOException("HTTP ${connection.responseCode}")
            return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
        } finally {
            connection.disconnect()
        }
    }
}
