/*
 * Stand-in for Firebase Authentication's FirebaseUser (firebase-auth is not served here): a
 * signed-in account of the FirebaseAuth stand-in.
 */
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;
    private final boolean emailVerified;

    FirebaseUser(String uid, boolean emailVerified) {
        this.uid = uid;
        this.emailVerified = emailVerified;
    }

    public String getUid() {
        return uid;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }
}
