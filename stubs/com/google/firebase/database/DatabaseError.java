/*
 * Stand-in for the Firebase Realtime Database client's DatabaseError (the client is not served
 * here). The in-memory database has no security rules, so no read is ever cancelled and nothing
 * makes one of these; FirebaseUI's error path only needs toException().
 */
package com.google.firebase.database;

public class DatabaseError {

    public DatabaseException toException() {
        return new DatabaseException("The read was cancelled.");
    }
}
