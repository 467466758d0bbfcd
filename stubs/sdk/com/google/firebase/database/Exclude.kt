// A stand-in for the Firebase Realtime Database annotation (com.google.firebase.database), not the
// real SDK: a field so marked is left out when a snapshot is mapped to an object.
package com.google.firebase.database

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Exclude
