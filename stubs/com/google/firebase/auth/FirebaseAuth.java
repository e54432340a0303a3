/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth is not served here, and
 * a sign-in service is not rebuilt). It keeps email and password accounts in memory and signs one
 * of them in. The app itself can neither create nor verify an account: only addAccount does, for
 * tests and the README's start example.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** Stand-in only, for tests and the start example: adds an account and returns its uid. */
    public static String addAccount(String email, String password, boolean emailVerified) {
        FirebaseUser known = instance.users.get(email);
        String uid = known != null ? known.getUid() : "uid" + instance.users.size();
        instance.passwords.put(email, password);
        instance.users.put(email, new FirebaseUser(uid, emailVerified));
        return uid;
    }

    /** The signed-in user; null while signed out. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!users.containsKey(email)) {
            return Tasks.forException(new Exception("There is no account with this email."));
        }
        if (!passwords.get(email).equals(password)) {
            return Tasks.forException(new Exception("The password is wrong."));
        }
        currentUser = users.get(email);
        return Tasks.forResult(new AuthResult() {
        });
    }

    public void signOut() {
        currentUser = null;
    }
}
