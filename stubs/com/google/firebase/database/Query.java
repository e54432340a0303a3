/*
 * Stand-in for the Firebase Realtime Database client's Query (the client is not served here):
 * one location read in Firebase's order, filtered and limited, with live listeners. See
 * FirebaseDatabase for what the stand-in does.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each builder returns a new Query with one setting changed, and read applies the settings to the
 * shared in-memory tree: it filters children by start and end, sorts them stably by the ordered
 * value and keeps the last limit of them. Listeners are registered with FirebaseDatabase.
 */
public class Query {

    /** Keys that are 32-bit integers first, in numeric order, then the rest lexicographically. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer x = asInt(a);
            Integer y = asInt(b);
            if (x != null && y != null) {
                return x.compareTo(y);
            }
            if (x != null || y != null) {
                return x != null ? -1 : 1;
            }
            return a.compareTo(b);
        }
    };

    final List<String> path;
    private final String orderBy;
    private final String start;
    private final String end;
    private final int limit;

    Query(List<String> path, String orderBy, String start, String end, int limit) {
        this.path = path;
        this.orderBy = orderBy;
        this.start = start;
        this.end = end;
        this.limit = limit;
    }

    /**
     * A second orderBy call simply replaces the first in this stub, unlike Firebase, which throws.
     */
    public Query orderByChild(String key) {
        return new Query(path, key, start, end, limit);
    }

    public Query startAt(String value) {
        return new Query(path, orderBy, value, end, limit);
    }

    public Query endAt(String value) {
        return new Query(path, orderBy, start, value, limit);
    }

    public Query equalTo(String value) {
        return new Query(path, orderBy, value, value, limit);
    }

    /**
     * This stub accepts any limit, and 0 or less means no limit, unlike Firebase, which throws
     * IllegalArgumentException for a limit that is not positive.
     */
    public Query limitToLast(int limit) {
        return new Query(path, orderBy, start, end, limit);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().listen(this, listener, null);
        return listener;
    }

    /** Tells listener what is stored here once, then drops it. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                removeEventListener(this);
                listener.onDataChange(snapshot);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                removeEventListener(this);
                listener.onCancelled(error);
            }
        });
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        FirebaseDatabase.getInstance().listen(this, null, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().unlisten(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        FirebaseDatabase.getInstance().unlisten(listener);
    }

    /** What this query sees now: its location's children in order, filtered and limited. */
    Object read() {
        Object value = FirebaseDatabase.getInstance().read(path);
        if (!(value instanceof Map) || (orderBy == null && start == null && end == null && limit == 0)) {
            return value;
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            @SuppressWarnings("unchecked")
            Map.Entry<String, Object> child = (Map.Entry<String, Object>) entry;
            Object ordered = orderedValue(child);
            if ((start == null || compareValues(ordered, start) >= 0) && (end == null || compareValues(ordered, end) <= 0)) {
                children.add(child);
            }
        }
        // Children arrive in key order, and the sort is stable, so equal values stay in key order.
        children.sort((a, b) -> compareValues(orderedValue(a), orderedValue(b)));
        if (limit > 0 && children.size() > limit) {
            children = children.subList(children.size() - limit, children.size());
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            result.put(child.getKey(), child.getValue());
        }
        return result.isEmpty() ? null : result;
    }

    private Object orderedValue(Map.Entry<String, Object> child) {
        if (orderBy == null) {
            return child.getKey();
        }
        return child.getValue() instanceof Map ? ((Map<?, ?>) child.getValue()).get(orderBy) : null;
    }

    /** Firebase's order of values: null, false, true, numbers, strings, then nodes. */
    private static int compareValues(Object a, Object b) {
        int byRank = Integer.compare(rank(a), rank(b));
        if (byRank != 0) {
            return byRank;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 2 : 1;
        }
        if (value instanceof Number) {
            return 3;
        }
        return value instanceof String ? 4 : 5;
    }

    private static Integer asInt(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) {
            return null;
        }
        long number = Long.parseLong(key);
        return number == (int) number ? (int) number : null;
    }
}
