/*
 * Stand-in for the Firebase Realtime Database client's DatabaseReference (the client is not
 * served here): a location in the in-memory tree of FirebaseDatabase, and the writes to it.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(List<String> path) {
        super(path, null, null, null, 0);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(split(pathString));
        return new DatabaseReference(childPath);
    }

    /** The last segment of the path; null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Replaces what is stored here; null removes it. */
    public Task<Void> setValue(Object value) {
        return FirebaseDatabase.getInstance().update(path, Collections.singletonMap("", value));
    }

    /** Sets each child path of the map at once; a null value removes that child. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        return FirebaseDatabase.getInstance().update(path, update);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    static List<String> split(String pathString) {
        List<String> segments = new ArrayList<>();
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments;
    }
}
