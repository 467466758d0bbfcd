// A stand-in for the Firebase Realtime Database listener (com.google.firebase.database), not the
// real SDK.
package com.google.firebase.database

interface ValueEventListener {
    fun onDataChange(dataSnapshot: DataSnapshot)
    fun onCancelled(databaseError: DatabaseError)
}
