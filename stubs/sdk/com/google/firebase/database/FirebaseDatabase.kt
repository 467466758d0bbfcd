// A stand-in for Firebase Realtime Database (com.google.firebase.database), not the real SDK, which
// is not served here. Its nodes are read over HTTP from the address in the system property
// stub.base.url (the stub server): the node at path "live" is GET <base>live.json.
package com.google.firebase.database

class FirebaseDatabase private constructor() {
    private val references = HashMap<String, DatabaseReference>()

    @Synchronized
    fun getReference(path: String): DatabaseReference = references.getOrPut(path) { DatabaseReference(path) }

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance(): FirebaseDatabase = instance
    }
}
