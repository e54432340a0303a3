/*
 * Stand-in for Firebase Authentication's AuthResult (firebase-auth is not served here): the
 * result of a successful sign-in; nothing in the app reads from it.
 */
package com.google.firebase.auth;

public interface AuthResult {
}
