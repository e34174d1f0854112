// Stand-in for Firebase Realtime Database's DataSnapshot (not served by any registry here): a fixed copy of the
// in-memory tree at one path, taken when the event was raised.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        List<String> keys = FirebaseDatabase.split(path);
        Object node = value;
        for (String k : keys) node = node instanceof Map ? FirebaseDatabase.castMap(node).get(k) : null;
        return new DataSnapshot(keys.isEmpty() ? key : keys.get(keys.size() - 1), node);
    }

    /** A String, Long, Double or Boolean at a leaf; a Map of the children at an inner node; null where nothing is stored. */
    public Object getValue() {
        // This is always a Map here; the SDK gives a List for keys 0, 1, 2….
        return value;
    }

    /** The children in key order (none at a leaf). */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> e : FirebaseDatabase.castMap(value).entrySet()) {
                children.add(new DataSnapshot(e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    /** The last key of the path; null at the root. */
    public String getKey() {
        return key;
    }
}
