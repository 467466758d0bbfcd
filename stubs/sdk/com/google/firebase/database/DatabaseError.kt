// A stand-in for the Firebase Realtime Database error (com.google.firebase.database), not the real
// SDK.
package com.google.firebase.database

class DatabaseError(val code: Int, val message: String) {
    companion object {
        const val DISCONNECTED = -4
    }
}
