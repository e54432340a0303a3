/*
 * Stand-in for the Firebase Realtime Database client: com.google.firebase:firebase-database is
 * not served here, and no Firebase server is reachable. It keeps the whole tree in memory, one per
 * process, and does the server's work itself: writes, ordered and filtered reads, and live value
 * and child events, each posted to the main looper as the real client delivers them. Only the
 * members that this app and FirebaseUI call are here.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    /** The stored tree: nested maps for nodes; String, Boolean, Long and Double leaves. */
    private final Map<String, Object> root = new HashMap<>();
    private final List<Registration> registrations = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(Collections.<String>emptyList());
    }

    /**
     * For tests only: empties the tree and drops every listener, since Robolectric keeps statics
     * from one test to the next.
     */
    public static void resetForTests() {
        instance.root.clear();
        instance.registrations.clear();
    }

    /** A deep copy of what is stored at path, maps ordered by key; null where nothing is. */
    Object read(List<String> path) {
        return copy(at(root, path));
    }

    /** What node holds at path below it; null where nothing is. */
    static Object at(Object node, List<String> path) {
        for (String segment : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return node;
    }

    /** Sets each value at base + its key (a path), then tells every listener that sees a change. */
    Task<Void> update(List<String> base, Map<String, Object> values) {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            List<String> path = new ArrayList<>(base);
            path.addAll(DatabaseReference.split(entry.getKey()));
            put(path, normalize(entry.getValue()));
        }
        for (Registration registration : new ArrayList<>(registrations)) {
            registration.refresh();
        }
        return Tasks.forResult(null);
    }

    void listen(Query query, ValueEventListener valueListener, ChildEventListener childListener) {
        Registration registration = new Registration(query, valueListener, childListener);
        registrations.add(registration);
        registration.refresh();
    }

    void unlisten(Object listener) {
        for (Registration registration : new ArrayList<>(registrations)) {
            if (registration.valueListener == listener || registration.childListener == listener) {
                registrations.remove(registration);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void put(List<String> path, Object value) {
        Map<String, Object> node = root;
        for (String segment : path.subList(0, path.size() - 1)) {
            Object next = node.get(segment);
            if (!(next instanceof Map)) {
                next = new HashMap<String, Object>();
                node.put(segment, next);
            }
            node = (Map<String, Object>) next;
        }
        String key = path.get(path.size() - 1);
        if (value == null) {
            node.remove(key);
        } else {
            node.put(key, value);
        }
        prune(root, path, 0);
    }

    /** Drops the nodes along path that were left with no children; true if node is empty. */
    @SuppressWarnings("unchecked")
    private static boolean prune(Map<String, Object> node, List<String> path, int index) {
        if (index < path.size()) {
            Object child = node.get(path.get(index));
            if (child instanceof Map && prune((Map<String, Object>) child, path, index + 1)) {
                node.remove(path.get(index));
            }
        }
        return node.isEmpty();
    }

    /** The stored form of a written value: whole numbers as Long, others as Double, no empty maps. */
    private static Object normalize(Object value) {
        if (value instanceof Map) {
            Map<String, Object> node = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null) {
                    node.put(String.valueOf(entry.getKey()), child);
                }
            }
            return node.isEmpty() ? null : node;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        throw new DatabaseException("Cannot store a value of type " + value.getClass().getName());
    }

    static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        List<String> keys = new ArrayList<>();
        for (Object key : ((Map<?, ?>) value).keySet()) {
            keys.add((String) key);
        }
        keys.sort(Query.KEY_ORDER);
        Map<String, Object> copy = new LinkedHashMap<>();
        for (String key : keys) {
            copy.put(key, copy(((Map<?, ?>) value).get(key)));
        }
        return copy;
    }

    /** One listener on one query, with what it was last told. */
    private final class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        Object last;
        Map<String, Object> lastChildren = new LinkedHashMap<>();
        boolean told;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }

        void refresh() {
            Object now = query.read();
            if (valueListener != null) {
                if (!told || !Objects.equals(now, last)) {
                    told = true;
                    last = now;
                    DataSnapshot snapshot = new DataSnapshot(query.getRef(), now);
                    post(() -> valueListener.onDataChange(snapshot));
                }
                return;
            }
            Map<String, Object> children = children(now);
            List<String> keys = new ArrayList<>(lastChildren.keySet());
            for (Map.Entry<String, Object> entry : lastChildren.entrySet()) {
                if (!children.containsKey(entry.getKey())) {
                    keys.remove(entry.getKey());
                    DataSnapshot snapshot = snapshot(entry.getKey(), entry.getValue());
                    post(() -> childListener.onChildRemoved(snapshot));
                }
            }
            String previous = null;
            int index = 0;
            for (Map.Entry<String, Object> entry : children.entrySet()) {
                String key = entry.getKey();
                String previousKey = previous;
                DataSnapshot snapshot = snapshot(key, entry.getValue());
                int at = keys.indexOf(key);
                if (at < 0) {
                    keys.add(index, key);
                    post(() -> childListener.onChildAdded(snapshot, previousKey));
                } else {
                    if (!Objects.equals(lastChildren.get(key), entry.getValue())) {
                        post(() -> childListener.onChildChanged(snapshot, previousKey));
                    }
                    if (at != index) {
                        keys.remove(at);
                        keys.add(index, key);
                        post(() -> childListener.onChildMoved(snapshot, previousKey));
                    }
                }
                previous = key;
                index++;
            }
            lastChildren = children;
        }

        @SuppressWarnings("unchecked")
        private Map<String, Object> children(Object value) {
            return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<>();
        }

        private DataSnapshot snapshot(String key, Object value) {
            return new DataSnapshot(query.getRef().child(key), value);
        }

        /** Events never arrive inside the call that caused them, and never after removal. */
        private void post(Runnable event) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (registrations.contains(this)) {
                    event.run();
                }
            });
        }
    }
}
