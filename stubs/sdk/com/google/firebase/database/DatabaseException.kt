// A stand-in for the Firebase Realtime Database exception (com.google.firebase.database), not the
// real SDK.
package com.google.firebase.database

class DatabaseException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)
